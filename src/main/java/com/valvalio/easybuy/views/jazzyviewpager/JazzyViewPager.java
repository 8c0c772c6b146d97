/*
 * Applies a page effect to the two pages on either side of the scroll position. On each scroll
 * frame, onPageScrolled finds the left and right page views and resets every other non-decor page.
 * It then rotates the pair (Tablet) or squeezes them (Accordion) by the scroll fraction; Standard
 * leaves them as they are. Page views are found through objects registered with
 * setObjectForPosition, or else by their laid-out horizontal offset. A listener added at
 * construction keeps the scroll state that isScrolling reports.
 */
package com.valvalio.easybuy.views.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 带翻页特效的ViewPager：Tablet（页面绕竖轴转动）、Accordion（手风琴式压缩展开）。
 * 翻页时取当前页和下一页的View做变换：用 FragmentPagerAdapter 时由 setObjectForPosition
 * 登记每个位置的页面对象（Fragment）来找到它的View；没登记的位置按页面的排列位置找。
 * isScrolling() 表示用户正在拖动或页面正在滑动。
 */
public class JazzyViewPager extends ViewPager {

	/**
	 * 翻页特效
	 */
	public enum TransitionEffect {
		Standard, Tablet, Accordion
	}

	private static final float ROTATION_MAX = 30.0f;

	private TransitionEffect mEffect = TransitionEffect.Standard;
	/**
	 * Maps a position to its registered page object. Entries are only added or replaced, so once a
	 * position is registered it is always looked up by that object.
	 */
	private final SparseArray<Object> mObjs = new SparseArray<Object>();
	private int mScrollState = SCROLL_STATE_IDLE;

	public JazzyViewPager(Context context) {
		super(context);
		init();
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Updated on every scroll-state change, so isScrolling reflects the latest idle,
				// dragging or settling state.
				mScrollState = state;
			}
		});
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
		// Clears rotation and scale left on every page by the previous effect at once, rather than
		// waiting for the next scroll to reset them.
		resetAll();
	}

	/**
	 * 登记 position 位置的页面对象（Adapter 的 instantiateItem 返回的对象，如Fragment）
	 */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/**
	 * 用户正在拖动或页面正在滑动
	 */
	public boolean isScrolling() {
		return mScrollState != SCROLL_STATE_IDLE;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		// position is the page whose left part is showing, and offset is the fraction scrolled
		// toward position + 1. Either view may be null at the ends or when the lookup fails.
		View left = findViewForPosition(position);
		View right = findViewForPosition(position + 1);
		// 其余页面恢复原样（快速翻过多页时可能留有变换）
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != left && child != right && !isDecor(child)) {
				reset(child);
			}
		}
		// A near-zero offset counts as resting on a whole page, so both pages go back to no
		// rotation and full width.
		if (offset < 0.0001f) {
			// 停在整页上
			if (left != null) {
				reset(left);
			}
			if (right != null) {
				reset(right);
			}
		} else {
			switch (mEffect) {
			case Tablet:
				animateTablet(left, right, offset);
				break;
			case Accordion:
				animateAccordion(left, right, offset);
				break;
			default:
				break;
			}
		}
		// ViewPager throws if an override of onPageScrolled does not call super. The call also
		// runs listeners and any page transformer after the effect has been applied.
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void animateTablet(View left, View right, float offset) {
		if (left != null) {
			left.setPivotX(left.getWidth() * 0.5f);
			left.setPivotY(left.getHeight() * 0.5f);
			// Rotation grows with the scroll: an offset of 0.25 turns the left page 30 * 0.25 =
			// 7.5 degrees about its centre.
			left.setRotationY(ROTATION_MAX * offset);
		}
		if (right != null) {
			right.setPivotX(right.getWidth() * 0.5f);
			right.setPivotY(right.getHeight() * 0.5f);
			// The incoming page starts at -30 degrees and eases toward 0: an offset of 0.25 gives
			// -30 * 0.75 = -22.5.
			right.setRotationY(-ROTATION_MAX * (1 - offset));
		}
	}

	private void animateAccordion(View left, View right, float offset) {
		if (left != null) {
			// 以右边缘为轴压缩
			left.setPivotX(left.getWidth());
			left.setPivotY(0);
			// The two widths always add up to one page: an offset of 0.25 leaves the left page at
			// 0.75 and opens the right page to 0.25.
			left.setScaleX(1 - offset);
		}
		if (right != null) {
			// 以左边缘为轴展开
			right.setPivotX(0);
			right.setPivotY(0);
			right.setScaleX(offset);
		}
	}

	private void resetAll() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!isDecor(child)) {
				reset(child);
			}
		}
	}

	/**
	 * Undoes both effects, because Tablet only sets rotationY and Accordion only sets scaleX.
	 * Pivots keep their values but have no visible effect at identity.
	 */
	private static void reset(View v) {
		v.setRotationY(0);
		v.setScaleX(1);
	}

	private static boolean isDecor(View child) {
		// Decor views, such as pinned title strips, are not pages, so they are never transformed
		// or reset.
		return child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).isDecor;
	}

	/**
	 * position 位置的页面View，找不到时为null
	 */
	private View findViewForPosition(int position) {
		PagerAdapter adapter = getAdapter();
		// Out-of-range positions, such as position + 1 on the last page, return null.
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return null;
		}
		// A registered object is matched only through the adapter. If no child matches it, the
		// layout-based search is not tried.
		Object obj = mObjs.get(position);
		if (obj != null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (adapter.isViewFromObject(child, obj)) {
					return child;
				}
			}
			return null;
		}
		// 没登记：页面按位置从左到右排列，第 position 页的左边在 position * (页宽 + 页间距)
		int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
		if (pageWidth <= 0) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!isDecor(child) && Math.round((child.getLeft() - getPaddingLeft()) / (float) pageWidth) == position) {
				return child;
			}
		}
		return null;
	}
}
