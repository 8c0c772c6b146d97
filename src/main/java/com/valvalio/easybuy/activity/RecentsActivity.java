/*
 * Shows the recently viewed list by placing a new RecentsFragment into the content frame of a
 * layout with a progress view, and titles the screen "最近浏览".
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.RecentsFragment;

/**
 * 最近浏览界面
 */
public class RecentsActivity extends BaseActivity {

    private RecentsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithProgress(R.layout.content_frame);
        // A new fragment instance is created and replaces whatever the frame held on every
        // onCreate, including recreation.
        fragment = RecentsFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
        setTitle("最近浏览");
    }

}
