/*
 * A ScrollView that keeps its parent from intercepting vertical drags until the content has been
 * scrolled to the bottom. From then on it lets the parent intercept and also passes move events
 * straight to the parent's onTouchEvent. The parent must be a View, and the scroll view must hold
 * a child at index 0.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.valvalio.easybuy.utils.LogUtil;

public class VerticalCustomScrollView extends ScrollView {

	float mLastMotionX = 0;

	public VerticalCustomScrollView(Context context) {
		super(context);
	}

	public VerticalCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalCustomScrollView(Context context, AttributeSet attrs,
									int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 记录触摸初始位置
				mLastMotionX = x;
				// Claiming the gesture on down keeps an enclosing scrollable parent from taking it
				// over before this view can scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// 滚动到底部时把事件交给父布局
				if (getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight()) {
					LogUtil.i("offset---------"+getParent().toString() );
					getParent().requestDisallowInterceptTouchEvent(false);
					((View) getParent()).onTouchEvent(event) ;
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// On cancel or up the parent may intercept again for the next gesture.
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}

		try {
			// Any exception from the normal dispatch is logged, and the event is reported as not
			// handled.
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			LogUtil.d(e.getLocalizedMessage());
		}

		return false;
	}
}
