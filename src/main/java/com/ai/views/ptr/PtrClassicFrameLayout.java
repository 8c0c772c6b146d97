package com.ai.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrameLayout with the classic headers for both pulls: below the content for the pull from the
 * bottom, right of it for the pull from the right.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultHeader mPtrClassicHeaderH;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext(), false);
        setBottomHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicHeaderH = new PtrClassicDefaultHeader(getContext(), true);
        setRightHeaderView(mPtrClassicHeaderH);
        addPtrUIHandler(mPtrClassicHeaderH);
    }
}
