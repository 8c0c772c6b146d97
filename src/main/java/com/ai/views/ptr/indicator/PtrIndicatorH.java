package com.ai.views.ptr.indicator;

/**
 * Where a pull from the right stands: the same measures as {@link PtrIndicator}, taken along the
 * width (how far the content has been pulled left; the refresh line is the header's width times 1.2).
 */
public class PtrIndicatorH extends PtrIndicator {

    public void setHeaderWidth(int width) {
        setHeaderHeight(width);
    }

    public int getHeaderWidth() {
        return getHeaderHeight();
    }

    public int getCurrentPosX() {
        return getCurrentPosY();
    }
}
