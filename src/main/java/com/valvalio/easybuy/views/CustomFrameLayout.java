/*
 * A FrameLayout that detects a long press anywhere over it, children included, and reports it to
 * an OnLongPressListener. onInterceptTouchEvent records each down, feeds every event to a
 * GestureDetector, and claims only the up that ends a long press. Events that reach onTouchEvent
 * go to the same detector, and the cancelLongPress flag, set on up or by cancelLongPress(),
 * suppresses a pending callback.
 */
package com.valvalio.easybuy.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

	private static final boolean DEBUG = false;

	public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomFrameLayout(Context context) {
		super(context);
		init();
	}

	@TargetApi(21)
	public CustomFrameLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private int mTouchSlop;
	private int mDownFocusX;
	private int mDownFocusY;

	private void init() {
		final Context context = getContext();
		ViewConfiguration.get(context);
		mTouchSlop = 8;
		mGestureDetector = new GestureDetector(context,
				new MyGestureDetector());
	}

	public static interface OnLongPressListener {
		public void onLongPress();
	}

	private OnLongPressListener longPressListener;
	private boolean cancelLongPress;
	private boolean isLongPressed;
	private GestureDetector mGestureDetector;

	public void setLongPressListener(OnLongPressListener longPressListener) {
		this.longPressListener = longPressListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int focusX = (int) ev.getRawX();
		int focusY = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// These flags are reset for each gesture, so a previous press or cancel does not carry
			// over.
			isLongPressed = false;
			cancelLongPress = false;
			mDownFocusX = focusX;
			mDownFocusY = focusY;
			break;
		case MotionEvent.ACTION_UP:
			// consume the up event that ends a long press
			if (isLongPressed) {
				// Intercepting this up sends a cancel to the child, so the child does not also
				// treat the end of the long press as a click.
				return true;
			}
			cancelLongPress = true;
			break;
		}
		mGestureDetector.onTouchEvent(ev);
		// Returning false leaves the gesture with the children while the detector watches it.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			cancelLongPress = true;
			break;
		}
		// The down already reached the detector through onInterceptTouchEvent.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			mGestureDetector.onTouchEvent(event);
		}
		// Every event that reaches this view is claimed, so later moves and the up keep arriving
		// here.
		return true;
	}

	@Override
	public void cancelLongPress() {
		cancelLongPress = true;
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public void onLongPress(MotionEvent e) {
			if (cancelLongPress) {
				return;
			}
			if (longPressListener != null) {
				longPressListener.onLongPress();
			}
			// This is set even without a listener, so the ending up is still consumed.
			isLongPressed = true;
		}

	}
}
