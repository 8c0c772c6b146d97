// Stand-in for the SlidingMenu library (jfeinstein10/SlidingMenu, com.jeremyfeinstein.slidingmenu.lib): it
// is not served by any package registry reachable here. Own code with the library's activity helper API.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Gives any activity a SlidingMenu (the library's activities are built on it). The activity calls:
 * onCreate(Bundle) from its onCreate (before getSlidingMenu()), registerAboveContentView(..) from its
 * setContentView(..), setBehindContentView(..) for the menu, onPostCreate(Bundle) from its onPostCreate
 * (which puts the menu into the activity), findViewById(int) when its own findViewById finds nothing (the
 * menu's views are not in the activity before onPostCreate), and onKeyUp(..) from its onKeyUp.
 */
public class SlidingActivityHelper {
    private final Activity mActivity;
    private SlidingMenu mSlidingMenu;
    private View mViewAbove;
    private View mViewBehind;

    public SlidingActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSlidingMenu = new SlidingMenu(mActivity);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        if (mViewBehind == null || mViewAbove == null) {
            throw new IllegalStateException("Both setBehindContentView must be called "
                    + "in onCreate in addition to setContentView.");
        }
        mSlidingMenu.attachToActivity(mActivity, SlidingMenu.SLIDING_CONTENT);
    }

    /** The view set as the activity's content, which the menu will slide. */
    public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
        mViewAbove = v;
    }

    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        mViewBehind = v;
        mSlidingMenu.setMenu(mViewBehind);
    }

    public View findViewById(int id) {
        return mSlidingMenu == null ? null : mSlidingMenu.findViewById(id);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    /** Back closes an open menu (and the key is used up). */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return false;
    }
}
