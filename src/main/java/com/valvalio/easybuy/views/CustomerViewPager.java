/*
 * ViewPager that tells its ancestors whether they may intercept touches, judged by drag direction
 * since ACTION_DOWN. dispatchTouchEvent stores the down point and, on each move, compares vertical
 * and horizontal distance. A mostly vertical drag releases the gesture to the parent; otherwise
 * the parent is blocked.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 
 * 横向滑动时禁止父视图拦截触摸事件，纵向滑动时交给父视图处理
 */
public class CustomerViewPager extends ViewPager {
	/**
	 * Start point and offset of the current gesture, kept between dispatch calls.
	 */
	float start_Y, start_x, disX, disY;
	boolean isScroll;

	public CustomerViewPager(Context context) {
		this(context, null);
	}

	public CustomerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		isScroll = super.onInterceptTouchEvent(ev);
		// On ACTION_UP the pager intercepts regardless of ViewPager's own decision.
		if (action == MotionEvent.ACTION_UP) {
			isScroll = true;
		}
		return isScroll;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {

		isScroll = super.dispatchTouchEvent(ev);

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			start_x = ev.getX();
			start_Y = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			disX = ev.getX() - start_x;
			disY = ev.getY() - start_Y;
			// E.g. 30 px right and 10 px down keeps the gesture; 5 px right and 40 px down hands
			// it to the parent. Ties stay with the pager.
			if (Math.abs(disY) > Math.abs(disX)) {
				isScroll = false;
			} else {
				isScroll = true;
			}
			break;
		case MotionEvent.ACTION_UP:

			break;
		}

		// For DOWN and UP the decision is simply the super dispatch result.
		if (isScroll) {
			requestDisallowInterceptTouchEvent(true);
		} else {
			requestDisallowInterceptTouchEvent(false);
		}

		return isScroll;
	}

}
