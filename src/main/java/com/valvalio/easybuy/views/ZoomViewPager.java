/*
 * A ViewPager whose pages shrink toward 85% size, and optionally fade toward half opacity, as they
 * move away from the centre. A disabled flag makes both touch hooks return false, so swipes are
 * ignored while code can still change pages.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 翻页时页面略微缩小（可选同时淡出）的ViewPager；setDisabled(true) 后不响应手势滑动，只能用代码切页。
 */
public class ZoomViewPager extends ViewPager {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	private boolean mDisabled;
	private boolean mFadeEnabled = true;

	public ZoomViewPager(Context context) {
		super(context);
		init();
	}

	public ZoomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Passing false keeps the normal drawing order. The transformer is an inner class, so it
		// reads mFadeEnabled each time it runs and a change takes effect on the next scroll frame.
		setPageTransformer(false, new ZoomTransformer());
	}

	/** 禁止手势翻页 */
	public void setDisabled(boolean disabled) {
		mDisabled = disabled;
	}

	/** 翻页时是否同时淡出 */
	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here leaves touches to the child pages instead of starting a drag.
		if (mDisabled) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDisabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	private class ZoomTransformer implements PageTransformer {

		@Override
		public void transformPage(View page, float position) {
			// Pages that are wholly off screen are restored to full size and opacity, so no
			// leftover transform remains when they scroll back in.
			if (position < -1 || position > 1) {
				page.setScaleX(1f);
				page.setScaleY(1f);
				page.setAlpha(1f);
				return;
			}
			// Scale falls linearly with distance from the centre. Position 0.5 gives 1 - 0.5 *
			// 0.15 = 0.925, and the max keeps the scale from going below 0.85.
			float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
			page.setScaleX(scale);
			page.setScaleY(scale);
			if (mFadeEnabled) {
				// This maps scale 0.85..1 onto alpha 0.5..1, so a scale of 0.925 gives 0.5 + 0.5 *
				// 0.5 = 0.75.
				page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
			} else {
				page.setAlpha(1f);
			}
		}
	}
}
