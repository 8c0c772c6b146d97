/*
 * Builds one tab per adapter page inside mTabLayout; each tab is a vertical icon-and-text pair,
 * and the tabs share the width equally. The indicator registers itself as the pager's page-change
 * listener and forwards every callback to an optional outer listener. It also updates the selected
 * tab in onPageSelected. Selection shows in two ways: setSelected drives the icon selector through
 * duplicated parent state, and the text colour comes from adapter resource ids when the adapter is
 * an IconPagerAdapter.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.PageIndicator;

/**
 * 首页底部的标签栏：每个标签上面是图标（selector，随选中状态切换），下面是标题；
 * 标题颜色取自适配器的 getTextColorId / getTextColorSelectId。标签平分宽度，点击直接切到对应页。
 * 标签都在第一个子视图（标签栏）里，如购物车降价提示取 getChildAt(0) 的第 4 个标签定位。
 */
public class HomeTabPageIndicator extends LinearLayout implements PageIndicator {

	private static final int ICON_SIZE_DIP = 24;
	private static final int TEXT_SIZE_SP = 11;
	private static final int PADDING_DIP = 4;

	private ViewPager mViewPager;
	private OnPageChangeListener mListener;
	private int mSelectedTabIndex;
	/**
	 * The only direct child. Tabs live here, so child i here is page i.
	 */
	private final LinearLayout mTabLayout;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag holds the page index set in addTab.
			int index = (Integer) view.getTag();
			// false switches pages without the slide animation.
			mViewPager.setCurrentItem(index, false);
		}
	};

	public HomeTabPageIndicator(Context context) {
		this(context, null);
	}

	public HomeTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so the tabs are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Detaches from the previous pager so it stops sending callbacks here.
			mViewPager.setOnPageChangeListener(null);
		}
		// The tabs are built from the adapter right away, so an adapter must already be set.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, adapter);
		}
		// Clamps a stale selection after pages are removed. With zero pages the index becomes -1,
		// and no tab is selected.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}
		updateSelection(mSelectedTabIndex);
		requestLayout();
	}

	private void addTab(int index, PagerAdapter adapter) {
		Context context = getContext();
		LinearLayout tab = new LinearLayout(context);
		tab.setOrientation(VERTICAL);
		tab.setGravity(Gravity.CENTER);
		int padding = dip(PADDING_DIP);
		tab.setPadding(0, padding, 0, padding);
		tab.setTag(index);
		tab.setOnClickListener(mTabClickListener);

		ImageView icon = new ImageView(context);
		// Lets the icon's selector follow the tab's selected and pressed state.
		icon.setDuplicateParentStateEnabled(true);
		if (adapter instanceof IconPagerAdapter) {
			int iconResId = ((IconPagerAdapter) adapter).getIconResId(index);
			// 0 means no icon; the view keeps its fixed size and stays blank.
			if (iconResId != 0) {
				icon.setImageResource(iconResId);
			}
		}
		tab.addView(icon, new LayoutParams(dip(ICON_SIZE_DIP), dip(ICON_SIZE_DIP)));

		TextView text = new TextView(context);
		text.setDuplicateParentStateEnabled(true);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine(true);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		CharSequence title = adapter.getPageTitle(index);
		// A null title shows as empty text.
		text.setText(title == null ? "" : title);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.topMargin = dip(2);
		tab.addView(text, textParams);

		// A width of 0 with weight 1 splits the row equally among the tabs.
		mTabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private void updateSelection(int selected) {
		PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		int count = mTabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout tab = (LinearLayout) mTabLayout.getChildAt(i);
			boolean isSelected = i == selected;
			tab.setSelected(isSelected);
			if (iconAdapter != null) {
				// A colour id of 0 leaves the current colour alone. Child 1 of each tab is the
				// text view added after the icon.
				int colorId = isSelected ? iconAdapter.getTextColorSelectId(i) : iconAdapter.getTextColorId(i);
				if (colorId != 0) {
					((TextView) tab.getChildAt(1)).setTextColor(getResources().getColor(colorId));
				}
			}
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// setViewPager must have been called first.
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		// If the page actually changes, the pager also reports it back through onPageSelected.
		mViewPager.setCurrentItem(item);
		updateSelection(item);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps mSelectedTabIndex in step with swipes so that notifyDataSetChanged can restore the
		// selection.
		mSelectedTabIndex = position;
		updateSelection(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	/**
	 * Example: 24 dip at density 3.0 gives 72 px, truncated toward zero.
	 */
	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
