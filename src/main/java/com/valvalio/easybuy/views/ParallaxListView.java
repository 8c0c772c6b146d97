/*
 * List view whose parallax header lags behind the scroll. It installs its own scroll listener on
 * the base class and keeps any caller's listener aside to forward to, so each scroll event first
 * updates the header. The header is wrapped in a frame that becomes the real list header, and the
 * inner view is shifted down by half of how far the frame has scrolled off the top.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 带视差头部的ListView：addParallaxedHeaderView 加入的头部在列表上滚时只以一半的速度移出，
 * 形成视差效果。
 */
public class ParallaxListView extends ListView {

	/**
	 * Share of the scrolled-off distance that the header is pushed back; 0.5 means it moves at
	 * half speed.
	 */
	private static final float PARALLAX_FACTOR = 0.5f;

	/** 包住视差头部的容器（作为真正的headerView，裁掉移出的部分） */
	private FrameLayout mParallaxWrapper;
	private View mParallaxView;
	private OnScrollListener mOuterScrollListener;

	public ParallaxListView(Context context) {
		super(context);
		init();
	}

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOuterScrollListener != null) {
					mOuterScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateParallax();
				if (mOuterScrollListener != null) {
					mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Callers cannot replace the internal listener here; theirs is only stored and called
		// after the parallax update.
		mOuterScrollListener = l;
	}

	/**
	 * 加入视差头部（排在已加入的头部之后）
	 */
	public void addParallaxedHeaderView(View view) {
		// Each call builds a new wrapper and replaces the tracked view, so only the most recently
		// added header gets the effect.
		mParallaxWrapper = new FrameLayout(getContext());
		mParallaxWrapper.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mParallaxWrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mParallaxView = view;
		addHeaderView(mParallaxWrapper);
	}

	private void updateParallax() {
		if (mParallaxWrapper == null) {
			return;
		}
		// 头部还在屏幕上：按移出距离的一半往回移；已滚出屏幕则不用管
		if (mParallaxWrapper.getParent() == this) {
			int top = mParallaxWrapper.getTop();
			// For example, a wrapper top of -200 gives a translation of 100, so the content
			// appears to have moved up by only 100 pixels. A top of 0 or more resets the
			// translation.
			mParallaxView.setTranslationY(top < 0 ? -top * PARALLAX_FACTOR : 0);
		}
	}
}
