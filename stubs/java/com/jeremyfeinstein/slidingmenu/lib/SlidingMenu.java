// Stand-in for the SlidingMenu library (jfeinstein10/SlidingMenu, com.jeremyfeinstein.slidingmenu.lib): it
// is not served by any package registry reachable here. A small working copy of its API (own code): a menu
// behind the content that slides out from the left or the right, by a call or by a drag.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The content (above) lies over the menu (behind). Opening moves the content aside by the menu's width,
 * which is this view's width less the behind offset.
 */
public class SlidingMenu extends FrameLayout {

    /** Opening by a drag starts only at the edge the menu comes from. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Opening by a drag starts anywhere on the content. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** No drag opens the menu. */
    public static final int TOUCHMODE_NONE = 2;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** attachToActivity: the menu slides the activity's content view (below the title/action bar). */
    public static final int SLIDING_CONTENT = 1;

    private static final int MARGIN_DP = 48;
    private static final int MIN_FLING_DP = 400;
    private static final int DURATION = 250;

    private final BehindView mBehind;
    private final FrameLayout mAbove;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private float mFadeDegree;
    private float mBehindScrollScale = 0.33f;
    private CanvasTransformer mTransformer;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;

    /** How far the content is moved aside, 0 (closed) .. menu width (open). */
    private float mOpenAmount;
    private boolean mMenuShowing;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private final int mMargin;
    private final int mMinFling;
    private float mDownX;
    private float mDownY;
    private float mDownOpenAmount;
    private boolean mTracking;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;

    public SlidingMenu(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMargin = (int) (MARGIN_DP * density);
        mMinFling = (int) (MIN_FLING_DP * density);
        mBehind = new BehindView(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(INVISIBLE);
        setWillNotDraw(false);
    }

    /**
     * Puts this menu into the activity: its content view becomes the content above the menu.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The slideStyle argument is ignored in this stub, so every call slides the activity's
        // content view; the library also has a window-sliding style. The library also throws if
        // this menu already has a parent; this stub does not check that.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    /** How much of the content stays visible when the menu is open. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getContext().getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    @SuppressWarnings("deprecation")
    public void setShadowDrawable(int resId) {
        mShadowDrawable = getContext().getResources().getDrawable(resId);
        invalidate();
    }

    /** How dark the menu is while closed (0 none .. 1 black), lightening as it opens. */
    public void setFadeDegree(float degree) {
        // Any float is accepted here, while the library rejects a fade degree outside 0..1 with an
        // exception. In this stub, a value above 1 can push the computed alpha past 255.
        mFadeDegree = degree;
        mBehind.invalidate();
    }

    /** How far the menu moves along with the content (0: it stays still; 1: it moves as much). */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        applyOpenAmount();
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        mTransformer = transformer;
        mBehind.invalidate();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        settle(true);
    }

    public void showContent() {
        settle(false);
    }

    private int getMenuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private float getPercentOpen() {
        int width = getMenuWidth();
        return width == 0 ? (mMenuShowing ? 1f : 0f) : mOpenAmount / width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int menuWidth = Math.max(0, width - mBehindOffset);
        mBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Any mode other than LEFT lays the menu out on the right. This stub has no LEFT_RIGHT
        // mode and no secondary menu, both of which the library offers.
        if (mMode == LEFT) {
            mBehind.layout(0, 0, menuWidth, height);
        } else {
            mBehind.layout(width - menuWidth, 0, width, height);
        }
        mAbove.layout(0, 0, width, height);
        if (mAnimator == null || !mAnimator.isRunning()) {
            mOpenAmount = mMenuShowing ? menuWidth : 0;
        }
        applyOpenAmount();
    }

    private void applyOpenAmount() {
        int menuWidth = getMenuWidth();
        float sign = mMode == LEFT ? 1f : -1f;
        mAbove.setTranslationX(sign * mOpenAmount);
        mBehind.setTranslationX(-sign * (menuWidth - mOpenAmount) * mBehindScrollScale);
        mBehind.setVisibility(mOpenAmount > 0 ? VISIBLE : INVISIBLE);
        mBehind.invalidate();
        invalidate();
    }

    private void settle(final boolean open) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final boolean changed = open != mMenuShowing;
        mMenuShowing = open;
        float target = open ? getMenuWidth() : 0;
        if (getWidth() == 0 || mOpenAmount == target) {
            mOpenAmount = target;
            applyOpenAmount();
            if (changed) {
                notifySettled();
            }
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOpenAmount, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOpenAmount = (Float) animation.getAnimatedValue();
                applyOpenAmount();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && changed) {
                    notifySettled();
                }
            }
        });
        mAnimator.start();
    }

    private void notifySettled() {
        if (mMenuShowing) {
            if (mOpenedListener != null) {
                mOpenedListener.onOpened();
            }
        } else if (mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    /** Whether a touch going down at x may start a drag: on the content's edge/anywhere to open, on the content to close. */
    private boolean touchAllowed(float x) {
        int width = getWidth();
        if (mMenuShowing) {
            float contentLeft = mMode == LEFT ? mOpenAmount : -mOpenAmount;
            return x >= contentLeft && x <= contentLeft + width;
        }
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return mMode == LEFT ? x <= mMargin : x >= width - mMargin;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOpenAmount = mOpenAmount;
                mDragging = false;
                mTracking = touchAllowed(mDownX);
                if (mTracking) {
                    startVelocity(ev);
                }
                // A touch on the visible part of the content closes the open menu.
                return mTracking && mMenuShowing;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mDragging) {
                    trackVelocity(ev);
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        mDownX = ev.getX();
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (Math.abs(dy) > mTouchSlop) {
                        mTracking = false;
                    }
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    mDownX = ev.getX();
                    dx = 0;
                }
                if (mDragging) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    float amount = mDownOpenAmount + (mMode == LEFT ? dx : -dx);
                    mOpenAmount = Math.max(0, Math.min(getMenuWidth(), amount));
                    applyOpenAmount();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity() * (mMode == LEFT ? 1 : -1);
                    boolean open;
                    if (Math.abs(velocity) > mMinFling) {
                        open = velocity > 0;
                    } else {
                        open = mOpenAmount > getMenuWidth() / 2f;
                    }
                    settle(open);
                } else if (mMenuShowing) {
                    showContent();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle(mMenuShowing);
                }
                endTouch();
                return true;
        }
        return true;
    }

    private void startVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.clear();
        mVelocityTracker.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
    }

    private void endTouch() {
        mTracking = false;
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 阴影：along the content's edge that faces the menu
        if (mShadowDrawable != null && mShadowWidth > 0 && mOpenAmount > 0) {
            int height = getHeight();
            if (mMode == LEFT) {
                int edge = (int) mOpenAmount;
                mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, height);
            } else {
                int edge = getWidth() - (int) mOpenAmount;
                mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, height);
            }
            mShadowDrawable.draw(canvas);
        }
    }

    /** The menu's container: draws the menu through the canvas transformer, then the fade. */
    private class BehindView extends FrameLayout {

        BehindView(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            float percentOpen = getPercentOpen();
            if (mTransformer != null) {
                canvas.save();
                mTransformer.transformCanvas(canvas, percentOpen);
                super.dispatchDraw(canvas);
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
            if (mFadeDegree > 0) {
                int alpha = (int) (mFadeDegree * 255 * Math.abs(1 - percentOpen));
                canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            }
        }
    }

    /** Lets the menu be drawn differently (scaled, moved…) according to how far it is open (0..1). */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    /** The menu has come fully open. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** The menu has come fully closed. */
    public interface OnClosedListener {
        void onClosed();
    }
}
