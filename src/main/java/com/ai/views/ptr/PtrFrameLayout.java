/*
 * Turns touch drags into a pull of the content from the bottom or the right, tracks it in a
 * PtrIndicator or PtrIndicatorH, and drives every registered PtrUIHandler through the statuses
 * init, prepare, loading, complete and back to init. dispatchTouchEvent decides when a pull
 * starts: it asks the PtrHandler and cancels the gesture for the children, then feeds finger
 * movement through moveTo. On release, onRelease either starts a refresh or animates back.
 * applyPosition turns the indicator positions into translations of the content and headers, whose
 * sizes onMeasure hands to the indicators as the refresh distance. Only one pull is active at a
 * time, recorded in mPull.
 */
package com.ai.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ai.views.ptr.indicator.PtrIndicator;
import com.ai.views.ptr.indicator.PtrIndicatorH;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame around one content view, pulled from the bottom (content dragged up, the
 * bottom header showing below it) or from the right (content dragged left, the right header showing
 * beside it). The PtrHandler decides when a pull may start and is told when a refresh begins; the
 * caller ends it with refreshComplete(). PtrUIHandlers (the headers) follow every step.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status ladder: INIT is idle, PREPARE is a finger pulling, LOADING is a refresh running, and
     * COMPLETE is closing after refreshComplete; reset returns to INIT.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    private final static int PULL_NONE = 0;
    private final static int PULL_BOTTOM = 1;
    private final static int PULL_RIGHT = 2;

    /**
     * Milliseconds for the position animations: a plain release or the snap to the header uses
     * 200, and closing after refreshComplete uses 1000.
     */
    private final static int DURATION_TO_CLOSE = 200;
    private final static int DURATION_TO_CLOSE_HEADER = 1000;

    protected View mContent;
    private View mHeaderBottom;
    private View mHeaderRight;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final PtrIndicatorH mPtrIndicatorH = new PtrIndicatorH();

    private byte mStatus = PTR_STATUS_INIT;
    /**
     * Which indicator is live; it is PULL_NONE between pulls, so moveTo moves nothing and
     * currentPos reports 0 for an idle frame.
     */
    private int mPull = PULL_NONE;
    /**
     * At most one position animation runs; each new animation and each new pull cancel the running
     * one first.
     */
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    /**
     * True between down and up/cancel; it is passed to the UI handlers and checked by moveTo to
     * decide when a released pull that returns to 0 resets.
     */
    private boolean mUnderTouch;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        if (ptrUIHandler != null && !mPtrUIHandlers.contains(ptrUIHandler)) {
            mPtrUIHandlers.add(ptrUIHandler);
        }
    }

    /** The header shown below the content while it is pulled up. */
    public void setBottomHeaderView(View header) {
        if (mHeaderBottom != null) {
            removeView(mHeaderBottom);
        }
        mHeaderBottom = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The header shown right of the content while it is pulled left. */
    public void setRightHeaderView(View header) {
        if (mHeaderRight != null) {
            removeView(mHeaderRight);
        }
        mHeaderRight = header;
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /** Ends the refresh: the headers show completion and the content goes back in place. */
    public final void refreshComplete() {
        // Only a running refresh can complete; calls in other states are ignored. The status is
        // set before the callbacks and the close animation, so moveTo resets the frame once the
        // position reaches 0.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        animateTo(0, DURATION_TO_CLOSE_HEADER);
    }

    private View getContentView() {
        if (mContent == null) {
            // The content is the first child that is not a header; it is found once and cached.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderBottom && child != mHeaderRight) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getContentView();
        // With an exact size the frame takes the spec as given; otherwise the content is measured
        // first and the frame wraps it plus padding.
        if (content != null && (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            height = resolveSize(content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (content != null) {
            // The content always fills the padded inner area exactly, e.g. a 1080-wide frame with
            // 16 px padding on each side gives 1048.
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (mHeaderBottom != null) {
            // Each header spans the frame's full width (or height) and takes its natural size the
            // other way; that size becomes the refresh distance in the indicator.
            mHeaderBottom.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPtrIndicator.setHeaderHeight(mHeaderBottom.getMeasuredHeight());
        }
        if (mHeaderRight != null) {
            mHeaderRight.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mPtrIndicatorH.setHeaderWidth(mHeaderRight.getMeasuredWidth());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        if (mHeaderBottom != null) {
            // Headers sit just outside the frame's bounds, below it and to its right, so they come
            // into view only as applyPosition translates them in with the content.
            mHeaderBottom.layout(0, height, width, height + mHeaderBottom.getMeasuredHeight());
        }
        if (mHeaderRight != null) {
            mHeaderRight.layout(width, 0, width + mHeaderRight.getMeasuredWidth(), height);
        }
        applyPosition();
    }

    private void applyPosition() {
        int posY = mPtrIndicator.getCurrentPosY();
        int posX = mPtrIndicatorH.getCurrentPosX();
        if (mContent != null) {
            // Positions grow as the content moves away, so they are negated: pos 50 moves the
            // content and the bottom header 50 px up.
            mContent.setTranslationY(-posY);
            mContent.setTranslationX(-posX);
        }
        if (mHeaderBottom != null) {
            mHeaderBottom.setTranslationY(-posY);
        }
        if (mHeaderRight != null) {
            mHeaderRight.setTranslationX(-posX);
        }
    }

    /** Moves the pulled content to pos (px from its place) and tells the UI handlers. */
    private void moveTo(int pos) {
        // Positions never go below 0, so dragging back past the start just holds the content in
        // place.
        pos = Math.max(0, pos);
        if (mPull == PULL_BOTTOM) {
            // An unchanged position returns at once, skipping the callbacks and the reset check
            // below.
            if (pos == mPtrIndicator.getCurrentPosY()) {
                return;
            }
            mPtrIndicator.setCurrentPos(pos);
            applyPosition();
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIPositionChange(this, mUnderTouch, mStatus, mPtrIndicator);
            }
        } else if (mPull == PULL_RIGHT) {
            if (pos == mPtrIndicatorH.getCurrentPosX()) {
                return;
            }
            mPtrIndicatorH.setCurrentPos(pos);
            applyPosition();
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIPositionChange(this, mUnderTouch, mStatus, mPtrIndicatorH);
            }
        }
        // Back at 0, a completed refresh, or a released pull that never started one, ends here; a
        // pull still under the finger stays in PREPARE so it can be dragged out again.
        if (pos == 0 && (mStatus == PTR_STATUS_COMPLETE || (!mUnderTouch && mStatus == PTR_STATUS_PREPARE))) {
            reset();
        }
    }

    private int currentPos() {
        return mPull == PULL_BOTTOM ? mPtrIndicator.getCurrentPosY()
                : mPull == PULL_RIGHT ? mPtrIndicatorH.getCurrentPosX() : 0;
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        mPull = PULL_NONE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIReset(this);
        }
    }

    private void animateTo(int target, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Needed because moveTo returns before its reset check when the position is unchanged, so
        // a target equal to the start is reset here.
        int from = currentPos();
        if (from == target) {
            moveTo(target);
            if (target == 0 && mStatus != PTR_STATUS_INIT && mStatus != PTR_STATUS_LOADING) {
                reset();
            }
            return;
        }
        // Each animation frame goes through moveTo, so the UI handlers see every step and the
        // reset at 0 fires as usual.
        mAnimator = ValueAnimator.ofInt(from, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    /** A pull that is let go: a refresh starts past the refresh line, otherwise the content goes back. */
    private void onRelease() {
        boolean bottom = mPull == PULL_BOTTOM;
        // The refresh line is the header size times 1.2. With a 100 px header, a release at 130
        // starts a refresh and snaps to 100, fully showing the header, while a release at 110
        // animates back to 0.
        boolean over = bottom ? mPtrIndicator.isOverOffsetToRefresh() : mPtrIndicatorH.isOverOffsetToRefresh();
        if (mStatus == PTR_STATUS_PREPARE && over) {
            mStatus = PTR_STATUS_LOADING;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                // The headers are told before the PtrHandler, so they already show refreshing when
                // the refresh work begins.
                handler.onUIRefreshBegin(this);
            }
            animateTo(bottom ? mPtrIndicator.getHeaderHeight() : mPtrIndicatorH.getHeaderWidth(), DURATION_TO_CLOSE);
            if (mPtrHandler != null) {
                if (bottom) {
                    mPtrHandler.onRefreshBeginBottom(this);
                } else {
                    mPtrHandler.onRefreshBeginRight(this);
                }
            }
        } else {
            animateTo(0, DURATION_TO_CLOSE);
        }
    }

    private void startPull(int pull, MotionEvent event) {
        mPull = pull;
        mStatus = PTR_STATUS_PREPARE;
        if (mAnimator != null) {
            // Cancelling leaves only the finger to move the content from here on.
            mAnimator.cancel();
        }
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        // the content stops getting this gesture
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Sent through super so it reaches the children rather than this override; the copy came
        // from the pool, so it is recycled.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When disabled, without content or without a PtrHandler, the frame adds nothing to touch
        // handling.
        if (!isEnabled() || getContentView() == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mUnderTouch = true;
                // Children still see the down, but true is returned either way so the frame
                // receives the rest of the gesture.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mLastX;
                float dy = e.getY() - mLastY;
                mLastX = e.getX();
                mLastY = e.getY();
                // The direction is chosen once per gesture, only from idle, by the total distance
                // from the down point. With a slop of 8, a move of 3 right and 20 up picks the
                // bottom pull if the PtrHandler allows it; the bottom test runs first.
                if (mPull == PULL_NONE && mStatus == PTR_STATUS_INIT) {
                    float totalX = e.getX() - mDownX;
                    float totalY = e.getY() - mDownY;
                    if (mHeaderBottom != null && totalY < -mTouchSlop && Math.abs(totalY) > Math.abs(totalX)
                            && mPtrHandler.checkCanDoRefreshBottom(this, mContent, mHeaderBottom)) {
                        // The starting move itself does not shift the content; movement counts
                        // from the next event.
                        startPull(PULL_BOTTOM, e);
                        return true;
                    }
                    if (mHeaderRight != null && totalX < -mTouchSlop && Math.abs(totalX) > Math.abs(totalY)
                            && mPtrHandler.checkCanDoRefreshRight(this, mContent, mHeaderRight)) {
                        startPull(PULL_RIGHT, e);
                        return true;
                    }
                }
                if (mStatus == PTR_STATUS_PREPARE) {
                    // Finger travel is divided by the resistance, 1.7 in the indicator: a 17 px
                    // move up gives dy -17 and adds 10 to the position.
                    float delta = mPull == PULL_BOTTOM ? -dy / mPtrIndicator.getResistance() : -dx / mPtrIndicatorH.getResistance();
                    moveTo(currentPos() + Math.round(delta));
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before onRelease so moveTo can reset when the content reaches 0.
                mUnderTouch = false;
                if (mStatus == PTR_STATUS_PREPARE) {
                    onRelease();
                    return true;
                }
                // During loading or completion the gesture goes to the children unchanged.
                return super.dispatchTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer moves views after the frame is detached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
