/*
 * Wraps a CustomerHorizontalScrollView and shows or hides left and right hint views according to
 * the scroll position the scroll view reports through start, middle and end. setNumList and
 * setOnContentClickListener only forward to the scroll view, which onFinishInflate must have found
 * first.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvalio.easybuy.R;

import java.util.List;

/**
 * 横向滚动view，根据滚动位置显示左右提示
 * 
 */
public class ScrollBrigeView extends RelativeLayout implements CustomerHorizontalScrollView.OnScrollListener {

	private View leftView, rightView;

	private CustomerHorizontalScrollView scroll;

	public ScrollBrigeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollBrigeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollBrigeView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// These three ids must exist among the inflated children, otherwise the calls below have
		// no view to act on.
		leftView = findViewById(R.id.left);
		rightView = findViewById(R.id.right);
		scroll = (CustomerHorizontalScrollView) findViewById(R.id.home_pager);
		scroll.setOnScrollListener(this);
		// Both hints stay hidden until the scroll view reports its first position.
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}

	@Override
	public void end() {
		// At the end there is nothing further right, so only the left hint remains.
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.GONE);
	}

	@Override
	public void middle() {
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
	}

	@Override
	public void start() {
		// At the start only the right hint is shown, since nothing lies to the left.
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.VISIBLE);
	}

	public void setNumList(List<String> list) {
		scroll.setNumList(list);
	}

	public void setOnContentClickListener(CustomerHorizontalScrollView.OnContentClickListener l) {
		scroll.setOnContentClickListener(l);
	}
}
