/*
 * Pull-to-refresh container whose refreshable view is a LinearLayout. Pulling from an end is
 * allowed only when no visible view inside the layout can still scroll that way, and never while
 * the linked tab bar reports a finger on it. When no ptrMode is given, only pulling from the end
 * is enabled.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 内容为LinearLayout的上拉/下拉刷新控件（XML里的子View放进这个LinearLayout）。
 * 里面的列表等可滚动控件都滚到顶（底）时才可下拉（上拉）；手指按在 setScrollView 给的标签栏上时不触发。
 * 布局没写 ptrMode 时默认只能上拉（加载下一页）。
 */
public class PullToRefreshLinearLayout extends PullToRefreshBase<LinearLayout> {

	/**
	 * Namespace used to read the android:orientation attribute straight from the XML attributes.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private MyTabLayout mScrollView;

	public PullToRefreshLinearLayout(Context context) {
		super(context);
		// Instances built in code have no attributes, so the end-only mode is always set here.
		setMode(Mode.PULL_FROM_END);
	}

	public PullToRefreshLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the library's styleable to check whether ptrMode was given. The end-only default
		// is applied only when it is absent, so a mode set in XML is kept.
		TypedArray a = context.obtainStyledAttributes(attrs, com.handmark.pulltorefresh.library.R.styleable.PullToRefresh);
		if (!a.hasValue(com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrMode)) {
			setMode(Mode.PULL_FROM_END);
		}
		a.recycle();
	}

	/**
	 * 横向滑动的标签栏：手指按在它上面时不触发刷新
	 */
	public void setScrollView(MyTabLayout scrollView) {
		mScrollView = scrollView;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
		LinearLayout layout = new LinearLayout(context);
		int orientation = LinearLayout.VERTICAL;
		if (attrs != null) {
			// Orientation falls back to vertical when the attribute is missing; the pull direction
			// stays vertical either way.
			orientation = attrs.getAttributeIntValue(ANDROID_NS, "orientation", LinearLayout.VERTICAL);
		}
		layout.setOrientation(orientation);
		return layout;
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (isTabTouching()) {
			return false;
		}
		// -1 checks upward scrolling: while anything inside can still scroll up, a downward pull
		// scrolls that content instead of refreshing.
		return !canScroll(getRefreshableView(), -1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		if (isTabTouching()) {
			return false;
		}
		return !canScroll(getRefreshableView(), 1);
	}

	private boolean isTabTouching() {
		return mScrollView != null && mScrollView.isTouching();
	}

	/**
	 * view 或它里面任何一个可见的子View还能朝 direction（-1 向上，1 向下）滚动
	 */
	private static boolean canScroll(View view, int direction) {
		// Depth-first search. Views that are not visible are skipped together with their children,
		// and the first scrollable view ends the search.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(direction)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScroll(group.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}
}
