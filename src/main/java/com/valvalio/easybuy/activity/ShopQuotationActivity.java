/*
 * Shop quotation screen. A quotation fragment for one shop fills the content frame, and a
 * shop-choosing fragment lives in a right drawer. The drawer stays locked closed except while it
 * is open, so it opens only through openDrawer. Picking a shop goes through changeShop, which
 * closes the drawer and switches the quotation. The title bar's share button forwards to the
 * quotation fragment.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.QuotationShopChooseFragment;
import com.valvalio.easybuy.fragment.ShopQuotationFragment;
import com.valvalio.easybuy.fragment.ShopQuotationFragmentBuilder;

public class ShopQuotationActivity extends BasePriceActivity implements DrawerLayout.DrawerListener ,View.OnClickListener{
    @BindView(R.id.drawerlayout) DrawerLayout drawerLayout;
    QuotationShopChooseFragment shopChooseFragment;
    private String shopIdAndLocale;
    private String shopId;
    ShopQuotationFragment shopQuotationFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_quotation_drawer);
        setTitle("店铺报价单");
        // The extra may carry more text after an underscore: "123_x" gives shopId "123", and a
        // value without an underscore is kept whole. An empty or missing extra leaves shopId null,
        // and null is what the fragment then receives.
        shopIdAndLocale = getIntent().getStringExtra("shopId");
        if(!TextUtils.isEmpty(shopIdAndLocale)){
            shopId = shopIdAndLocale.split("_")[0];
        }
        init();

    }

    private void init() {
        View btn = mTitleBar.findViewById(R.id.share);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
        drawerLayout.setDrawerListener(this);
        // While locked closed, the drawer cannot be swiped open; openDrawer still opens it in
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        shopQuotationFragment = ShopQuotationFragmentBuilder.newShopQuotationFragment(shopId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame,shopQuotationFragment);
        shopChooseFragment = new QuotationShopChooseFragment();
        transaction.add(R.id.drawer_frame,shopChooseFragment);
        // Both fragments are added in a single transaction.
        transaction.commit();

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Unlocking while the drawer is open lets the user swipe it shut; onDrawerClosed locks it
        // again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onBackPressed() {
        if (closeDrawer())
            return;
        super.onBackPressed();
    }

    public void openDrawer(){
        drawerLayout.openDrawer(Gravity.RIGHT);
        // The chooser is initialised with the current shopId each time the drawer is opened.
        shopChooseFragment.init(shopId);
    }

    /**
     * Returns true only when it closed an open drawer, so onBackPressed leaves the screen only
     * when no drawer was open.
     */
    public boolean closeDrawer(){
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share:
                shopQuotationFragment.showShare();
                break;
        }
    }

    /**
     * The activity's own shopId field is not changed here, so later openDrawer calls still hand
     * the chooser the id read from the intent.
     */
    public void changeShop(String shopId){
        closeDrawer();
        shopQuotationFragment.changeShop(shopId);
    }
}
