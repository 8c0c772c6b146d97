/*
 * Web view with a thin horizontal progress bar placed as a child at its top left. A chrome client
 * installed at construction shows the bar and sets its value while a page loads, and hides it once
 * progress reaches 100. Scroll changes move the bar to the new scroll offset so it stays at the
 * top of the visible area.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带一条加载进度条的WebView：页面加载时显示进度，加载完成后隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private static final int PROGRESS_HEIGHT_DIP = 3;

	private ProgressBar mProgressBar;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Converts 3 dp to pixels; for example, a density of 3.0 gives 9 pixels, and the int cast
		// truncates any fraction.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PROGRESS_HEIGHT_DIP,
				getResources().getDisplayMetrics());
		// Uses absolute layout params because the web view places children by x and y; the bar
		// starts at 0,0.
		mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				height, 0, 0));
		mProgressBar.setMax(100);
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar);
		// Setting another chrome client later replaces this one, and the bar then no longer
		// updates.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Values of 100 or more hide the bar. Lower values show it and set the value
				// against a max of 100.
				if (newProgress >= 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (mProgressBar.getVisibility() != View.VISIBLE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条固定在可见区域顶部
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
		// x and y follow the scroll offsets; for example, after scrolling 500 pixels down the bar
		// sits at y = 500, which is the visible top.
		lp.x = l;
		lp.y = t;
		mProgressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
