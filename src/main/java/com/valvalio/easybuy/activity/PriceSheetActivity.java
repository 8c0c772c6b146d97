/*
 * Shows a price comparison sheet with a right-hand drawer for narrowing it by brand and then by
 * SPU. The main fragment fills content_frame and the brand fragment fills drawer_frame.
 * addSpuFragment swaps an SPU fragment into the drawer on the back stack, and closing the drawer
 * pops it again. The drawer stays locked closed except while open, and onSpuChose closes it and
 * passes the picked SPUs to the main fragment.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.PriceSheetBrandFragment;
import com.valvalio.easybuy.fragment.PriceSheetFragment;
import com.valvalio.easybuy.fragment.PriceSheetSpuFragment;
import com.valvalio.easybuy.fragment.PriceSheetSpuFragmentBuilder;
import com.valvalio.gx.mapp.model.rsp.CG0093Response;

import java.util.ArrayList;
import java.util.List;

public class PriceSheetActivity extends BasePriceActivity implements DrawerLayout.DrawerListener {

    @BindView(R.id.drawerlayout)
    DrawerLayout drawerLayout;
    private PriceSheetFragment priceSheetFragment;
    private PriceSheetBrandFragment priceSheetBrandFragment;
    /**
     * True while the SPU fragment replaces the brand fragment in the drawer; onDrawerClosed uses
     * it to decide whether to pop back.
     */
    private boolean isSpu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_sheet);
        setTitle("比价单");
        init();
    }

    private void init() {
        drawerLayout.setDrawerListener(this);
        // Locked closed so the user cannot swipe the drawer open; openDrawer opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        priceSheetFragment = new PriceSheetFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content_frame, priceSheetFragment);

        priceSheetBrandFragment = new PriceSheetBrandFragment();
        ft.add(R.id.drawer_frame, priceSheetBrandFragment);
        // Both fragments are added in one transaction and not to the back stack, so popping never
        // removes them.
        ft.commit();
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    public void onDrawerOpened(View drawerView) {
        // Unlocked while open so the user can also swipe it shut.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void onDrawerClosed(View drawerView) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (isSpu) {
            // Popping here means the next opening starts from the brand fragment again.
            removeSpuFragment();
        }
    }

    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when no drawer was open.
        if (!closeDrawer()) {
//     如果没有关闭成功，则执行退出界面。
            super.onBackPressed();
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
        // init runs on every opening, not just the first.
        priceSheetBrandFragment.init();
    }

    public boolean closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }
        return false;
    }

    public void addSpuFragment(ArrayList<String> brandList) {
        PriceSheetSpuFragment spuFragment = PriceSheetSpuFragmentBuilder.newPriceSheetSpuFragment(brandList);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_right_in, 0, android.R.anim.fade_in, R.anim.push_right_out);
        // Replacing with addToBackStack lets removeSpuFragment's popBackStack bring the brand
        // fragment back.
        ft.replace(R.id.drawer_frame, spuFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack("spuFragment");
        ft.commit();
        isSpu = true;
    }

    public void removeSpuFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops the latest back-stack entry, which is the SPU swap when isSpu is true.
        fm.popBackStack();
        isSpu = false;
    }

    public void onSpuChose(List<CG0093Response.SpuInfo> spuList) {
        // Closing first also pops the SPU fragment through onDrawerClosed once the drawer has
        // closed.
        closeDrawer();
        priceSheetFragment.requestBrand(spuList);
    }
}
