/*
 * Provides default bottom and right refresh checks, where each check allows the pull only when the
 * content view cannot scroll further that way. Both refresh-begin callbacks are left to
 * subclasses.
 */
package com.ai.views.ptr;

import android.os.Build;
import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean canChildScrollDown(View view) {
        // Below API 14 both helpers report that the view cannot scroll, so both checks always
        // allow a refresh.
        if (Build.VERSION.SDK_INT < 14) {
            return false;
        } else {
            return view.canScrollVertically(1);
        }
    }

    public static boolean canChildScrollRight(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            return false;
        } else {
            return view.canScrollHorizontally(1);
        }
    }

    /*
     * 左右滑
     */
    @Override
    public boolean checkCanDoRefreshRight(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollRight(content);
    }

    /*
     * 上下滑
     */
    @Override
    public boolean checkCanDoRefreshBottom(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollDown(content);
    }
}
