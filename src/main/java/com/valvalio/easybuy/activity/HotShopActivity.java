/*
 * Shows the hot-shops list by placing a HotShopFragment in a single content frame and titling the
 * screen 热门店铺.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.HotShopFragment;

/**
 * 热门店铺界面
 */
public class HotShopActivity extends BaseActivity {
    private HotShopFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = HotShopFragment.newInstance();
        // replace leaves only this fragment in the frame. The commit is applied asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle("热门店铺");
    }

}
