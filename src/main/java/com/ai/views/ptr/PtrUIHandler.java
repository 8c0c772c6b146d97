/*
 * Receives the refresh stages of a PtrFrameLayout and its position updates, with one overload
 * taking a PtrIndicator and one taking a PtrIndicatorH.
 */
package com.ai.views.ptr;

import com.ai.views.ptr.indicator.PtrIndicator;
import com.ai.views.ptr.indicator.PtrIndicatorH;

public interface PtrUIHandler {

    public void onUIReset(PtrFrameLayout frame);

    public void onUIRefreshPrepare(PtrFrameLayout frame);

    public void onUIRefreshBegin(PtrFrameLayout frame);

    public void onUIRefreshComplete(PtrFrameLayout frame);

    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicatorH ptrIndicator);

}
