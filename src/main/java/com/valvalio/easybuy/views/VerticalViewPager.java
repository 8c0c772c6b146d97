/*
 * View pager turned on its side. Touch coordinates are swapped, scaled by the view's aspect ratio,
 * before the base pager sees them, so vertical drags change the page. A page transformer then
 * cancels each page's horizontal slide and moves the page vertically instead. The child scroll
 * check is redirected to vertical scrolling at the raw coordinates saved on intercept, so inner
 * views that can still scroll keep the gesture.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上下翻页的ViewPager（商品详情：上一页基本信息，上拉看图文详情）。
 * 把触摸事件的x/y对调交给ViewPager处理，再用PageTransformer把横向排列的页面摆成纵向；
 * 页面里还能上下滚动的控件（ScrollView、WebView等）没滚到头时不翻页。
 */
public class VerticalViewPager extends ViewPager {

	/**
	 * Raw coordinates of the latest intercepted event, saved before swapping.
	 */
	private float mTouchX;
	private float mTouchY;

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setPageTransformer(true, new VerticalTransformer());
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	private static class VerticalTransformer implements PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			// Pages more than one page away from the current one are hidden.
			if (position < -1 || position > 1) {
				page.setAlpha(0);
				return;
			}
			page.setAlpha(1);
			// 抵消横向移动，改为纵向
			page.setTranslationX(page.getWidth() * -position);
			page.setTranslationY(page.getHeight() * position);
		}
	}

	/**
	 * x、y 对调（按宽高比例换算）
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// A view that has not been measured passes events through unchanged, which avoids dividing
		// by zero.
		if (width > 0 && height > 0) {
			// For example, on a 1080×1920 view a touch at (540, 960) stays at (540, 960), and a
			// touch at (0, 1920) maps to (1080, 0).
			float newX = (ev.getY() / height) * width;
			float newY = (ev.getX() / width) * height;
			ev.setLocation(newX, newY);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mTouchX = ev.getX();
		mTouchY = ev.getY();
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapping a second time restores the original coordinates, so the same event goes on to
		// the children unchanged.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}

	/**
	 * ViewPager 用它判断页面里的控件能否朝手指方向滚动；dx 此时是纵向位移，
	 * 改为检查纵向滚动，坐标用对调前的真实坐标。
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// The x and y passed in are swapped values, so the saved raw coordinates are used instead.
		return canScrollVertical(v, checkV, dx, (int) mTouchX, (int) mTouchY);
	}

	private boolean canScrollVertical(View v, boolean checkV, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int scrollX = v.getScrollX();
			int scrollY = v.getScrollY();
			// Children are checked from the top-most first, the same order in which touches are
			// dispatched.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() != VISIBLE) {
					continue;
				}
				// 页面经过 PageTransformer 平移，按平移后的位置判断
				float left = child.getLeft() + child.getTranslationX();
				float top = child.getTop() + child.getTranslationY();
				float cx = x + scrollX - left;
				float cy = y + scrollY - top;
				if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
						&& canScrollVertical(child, true, dy, (int) cx, (int) cy)) {
					return true;
				}
			}
		}
		// Uses -dy because a downward drag (positive dy) needs content that can still scroll up.
		return checkV && v.canScrollVertically(-dy);
	}
}
