/*
 * Tab layout that tracks whether a finger is down on it by watching the touch events it
 * dispatches, and exposes that through isTouching.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可横向滑动的TabLayout，记录手指是否正按在（拖动）标签栏上，
 * 供外层的 PullToRefreshLinearLayout 在此期间不触发上下拉。
 */
public class MyTabLayout extends TabLayout {

	private boolean mTouching;

	public MyTabLayout(Context context) {
		super(context);
	}

	public MyTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only down, up and cancel change the flag, and move events pass through untouched, so the
		// flag stays true for the whole gesture.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			break;
		}
		// The event is always passed on, so tab scrolling and clicks behave as in the base class.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 手指是否正按在标签栏上
	 */
	public boolean isTouching() {
		return mTouching;
	}
}
