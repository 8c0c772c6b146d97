package com.ai.views.ptr.indicator;

/**
 * Where a pull from the right stands: how far (px) the content has been pulled left, where it was
 * before the last move, and how far it must go for a release to start a refresh (the header's
 * width times 1.2).
 */
public class PtrIndicatorH {
    public final static int POS_START = 0;

    private int mCurrentPos = POS_START;
    private int mLastPos = POS_START;
    private int mHeaderWidth;
    private int mOffsetToRefresh;
    private float mRatioOfHeaderWidthToRefresh = 1.2f;
    private float mResistance = 1.7f;
    private boolean mIsUnderTouch;

    public float getResistance() {
        return mResistance;
    }

    public void setHeaderWidth(int width) {
        mHeaderWidth = width;
        mOffsetToRefresh = (int) (mHeaderWidth * mRatioOfHeaderWidthToRefresh);
    }

    public int getHeaderWidth() {
        return mHeaderWidth;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosX() {
        return mCurrentPos;
    }

    public int getLastPosX() {
        return mLastPos;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == POS_START;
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

    public void setUnderTouch(boolean underTouch) {
        mIsUnderTouch = underTouch;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }
}
