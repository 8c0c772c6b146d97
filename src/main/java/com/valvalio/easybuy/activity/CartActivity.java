/*
 * Hosts the shopping cart list fragment: onCreate creates it, places it in the content frame and
 * wires the title bar's right button to its checkAll, and onResume asks it to reload the cart each
 * time the screen comes back.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.view.View;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.CartProListFragment;
import com.valvalio.easybuy.fragment.CartProListFragmentBuilder;

public class CartActivity extends BaseActivity
{

    private CartProListFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_frame);
        setTitle("购物车");
        mTitleBar.setRightButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                fragment.checkAll();
            }
        }, "全选");
        fragment = CartProListFragmentBuilder.newCartProListFragment(false);
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();
        // onResume runs after onCreate, so fragment is already assigned here.
        fragment.request007(true);
    }

}
