/*
 * Container that lets the user drag its single content view right from the left edge to close the
 * activity. A ViewDragHelper handles the touches: the content is captured only on a left-edge
 * drag, its offset is kept in mContentLeft, and on release it settles either fully off to the
 * right or back at 0. When settling ends with the content at the full width, the attached activity
 * finishes with no transition animation.
 */
package com.valvalio.easybuy.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 右滑返回：从屏幕左边缘向右拖动页面，松手时拖过三分之一宽度（或向右快速滑动）就关闭当前Activity，否则弹回。
 * BaseActivity把每个页面放在这个容器里，setEnableGesture(false) 可关闭该手势（如启动页、首页）。
 */
public class SwipeBackLayout extends FrameLayout {

	/**
	 * Share of the width past which a release finishes; for example, more than 324 pixels on a
	 * layout 1080 pixels wide.
	 */
	private static final float FINISH_THRESHOLD = 0.3f;

	private final ViewDragHelper mDragHelper;
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	/**
	 * Current left offset of the content, kept so that a relayout during or after a drag does not
	 * snap the content back.
	 */
	private int mContentLeft;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** 拖出屏幕后要关闭的Activity */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
	}

	/** 页面内容（拖动的对象） */
	public void setContentView(View view) {
		// Only one child is held at a time; earlier content is removed and the offset reset.
		removeAllViews();
		mContentView = view;
		mContentLeft = 0;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		// Exceptions from the drag helper are caught and treated as not intercepting.
		try {
			return mDragHelper.shouldInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 多点触控时指针id可能已失效
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return super.onTouchEvent(event);
		}
		try {
			mDragHelper.processTouchEvent(event);
		} catch (IllegalArgumentException e) {
			return false;
		}
		// Returns true so the later events of the gesture keep arriving here.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mContentView != null && mContentLeft != 0) {
			// Reapplies the drag offset after the normal layout has put the content back at 0.
			mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
		}
	}

	@Override
	public void computeScroll() {
		// Drives the settle animation frame by frame until the helper reports that it is done.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Direct touches never capture the content; only onEdgeDragStarted does.
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			if (mEnable && mContentView != null) {
				mDragHelper.captureChildView(mContentView, pointerId);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and the full width, so it never moves left of its normal
			// place.
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mContentLeft = left;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int width = getWidth();
			// The release finishes if it moves right with any offset, or if it is past the
			// threshold. For example, at width 1080 a left of 400 finishes, while a left of 200
			// with a zero or leftward velocity snaps back.
			boolean finish = xvel > 0 && mContentLeft > 0 || mContentLeft > width * FINISH_THRESHOLD;
			mDragHelper.settleCapturedViewAt(finish ? width : 0, 0);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// Finishes only after settling ends fully off screen. Requiring a width above 0 keeps
			// an unmeasured layout at offset 0 from finishing, and the isFinishing check prevents
			// a second finish call.
			if (state == ViewDragHelper.STATE_IDLE && mContentLeft >= getWidth() && getWidth() > 0
					&& mActivity != null && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}
}
