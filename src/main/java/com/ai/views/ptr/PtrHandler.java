/*
 * Callbacks for a PtrFrameLayout that can pull in two directions: a check before a bottom or right
 * refresh may start, and a call when it begins.
 */
package com.ai.views.ptr;

import android.view.View;

public interface PtrHandler {

    /*
     * check can do refresh or not.
     */
    public boolean checkCanDoRefreshRight(final PtrFrameLayout frame, final View content, final View header);

    public boolean checkCanDoRefreshBottom(final PtrFrameLayout frame, final View content, final View header);

    public void onRefreshBeginBottom(final PtrFrameLayout frame);

    public void onRefreshBeginRight(final PtrFrameLayout frame);
}
