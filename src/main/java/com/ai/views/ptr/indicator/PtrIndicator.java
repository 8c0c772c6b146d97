package com.ai.views.ptr.indicator;

/**
 * Where a pull from the bottom stands: how far (px) the content has been pulled up, where it was
 * before the last move, and how far it must go for a release to start a refresh (the header's
 * height times 1.2).
 */
public class PtrIndicator {
    public final static int POS_START = 0;

    private int mCurrentPos = POS_START;
    private int mLastPos = POS_START;
    private int mHeaderHeight;
    private int mOffsetToRefresh;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private float mResistance = 1.7f;

    public float getResistance() {
        return mResistance;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        mOffsetToRefresh = (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= mOffsetToRefresh;
    }

    /** The last move took the content past the refresh line, going further out. */
    public boolean crossRefreshLineFromStart() {
        return mLastPos < mOffsetToRefresh && mCurrentPos >= mOffsetToRefresh;
    }

    /** The last move took the content back inside the refresh line. */
    public boolean crossRefreshLineToStart() {
        return mLastPos >= mOffsetToRefresh && mCurrentPos < mOffsetToRefresh;
    }
}
