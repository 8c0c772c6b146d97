/*
 * Both startScroll overloads pass mDuration to the parent. Any duration the caller supplies is
 * ignored, so every scroll takes the same time regardless of distance.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager用的Scroller：翻页动画固定时长，不随滑动距离变化。
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Milliseconds, 1000 until setFixedDuration changes it. A scroll that is already running keeps
	 * the duration it started with.
	 */
	private int mDuration = 1000;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setFixedDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
