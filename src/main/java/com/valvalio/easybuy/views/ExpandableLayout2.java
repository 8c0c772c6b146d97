/*
 * Inflates a header row, an always-visible content container and a hidden extra container into
 * itself. Tapping the header toggles the extra container between VISIBLE and GONE and swaps the
 * arrow image, with no animation. setContent and setExpandContent each replace the single child of
 * their container and keep a reference to it. The matching getters return null until the setter
 * has run.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;

/**
 * 筛选条件块：标题行（标题 + 右侧说明 + 箭头）下面是一直显示的内容（setContent），
 * 再下面是点标题行才展开的更多内容（setExpandContent）。初始为收起状态。
 */
public class ExpandableLayout2 extends LinearLayout {

	private TextView mTitleView;
	private TextView mDescriptionView;
	private ImageView mArrowView;
	private ViewGroup mContentContainer;
	private ViewGroup mExpandContainer;
	private View mContentView;
	private View mExpandContentView;
	private boolean mExpand;

	public ExpandableLayout2(Context context) {
		super(context);
		init(context);
	}

	public ExpandableLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandableLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		inflate(context, R.layout.views_expandable_layout2, this);
		mTitleView = (TextView) findViewById(R.id.title);
		mDescriptionView = (TextView) findViewById(R.id.description);
		mArrowView = (ImageView) findViewById(R.id.expandable_arrow);
		mContentContainer = (ViewGroup) findViewById(R.id.content_container);
		mExpandContainer = (ViewGroup) findViewById(R.id.expand_content_container);
		// Hidden at start, matching mExpand being false.
		mExpandContainer.setVisibility(GONE);
		findViewById(R.id.expandable_header).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/**
	 * Private: only a header click changes the state, and no listener is notified.
	 */
	private void toggle() {
		mExpand = !mExpand;
		mExpandContainer.setVisibility(mExpand ? VISIBLE : GONE);
		mArrowView.setImageResource(mExpand ? R.drawable.expandable_indicator_up : R.drawable.expandable_indicator_down);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setDescription(String description) {
		mDescriptionView.setText(description);
	}

	public void setDescriptionColor(int color) {
		mDescriptionView.setTextColor(color);
	}

	/**
	 * 设置一直显示的内容布局
	 */
	public void setContent(int layoutResId) {
		// The previous view is removed first, so the container holds at most one inflated layout.
		mContentContainer.removeAllViews();
		mContentView = inflate(getContext(), layoutResId, null);
		// Stretched to the container's width; the height follows the content.
		mContentContainer.addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置展开后才显示的内容布局
	 */
	public void setExpandContent(int layoutResId) {
		// Same replace-then-add pattern as setContent, applied to the container that only shows
		// when expanded.
		mExpandContainer.removeAllViews();
		mExpandContentView = inflate(getContext(), layoutResId, null);
		mExpandContainer.addView(mExpandContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public View getContentView() {
		return mContentView;
	}

	public View getExpandContentView() {
		return mExpandContentView;
	}
}
