/*
 * Screen whose onCreate runs only the base class setup, with no layout set here.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;

/**
 * 客户资料变更
 *
 */
public class ClientUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
