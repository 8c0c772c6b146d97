/*
 * Shows a two-tab pager, goods and shops, whose tab strip is a TabPageIndicator bound to a
 * ZoomViewPager. initItem fills the tab titles and resolves the two title colors. The adapter
 * reads both: getCount and getPageTitle use itemList, and the color getters return the resolved
 * colors. The adapter keeps a position-to-fragment cache filled by getItem and instantiateItem. A
 * page change reported by the indicator is forwarded through the activity to the adapter, which
 * calls onSelected on the cached fragment for that page.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.AttentionGoodsFragment;
import com.valvalio.easybuy.fragment.AttentionShopFragment;
import com.valvalio.easybuy.fragment.BaseTabFragment;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

public class MyAttentionActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener {

	private TabPagerAdapter adapter;
	private ZoomViewPager pager;
	private TabPageIndicator indicator;
	/**
	 * Position-to-title map. Its size is the page count, so it must be filled before the adapter
	 * is set on the pager.
	 */
	private SparseArray<String> itemList;
	private static final int POS_GOODS = 0;
	private static final int POS_SHOP = 1;
	//tab 选中
	private int selected;

	private int titleColor1;
	private int titleColor2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHasNoTitle(R.layout.activity_my_attention);
		init();
	}

	private void init() {
		// Must run before the adapter is attached: getCount reads itemList, and a null list would
		// throw.
		initItem();
		adapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ZoomViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setDisabled(true);
		// With a limit of 5 and only two pages, both fragments are created and kept, so the cache
		// holds every position by the time a page is selected.
		pager.setOffscreenPageLimit(5);
		pager.setFadeEnabled(false);
		
		pager.setFadingEdgeLength(0);
		if (selected != 0) {
			pager.setCurrentItem(selected, false);
			selected = 0;
		}

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// The indicator owns the pager's listener, so page changes reach this activity through the
		// indicator rather than the pager.
		indicator.setOnPageChangeListener(this);
		getSwipeBackLayout().setEnableGesture(false);
	}

	private void initItem() {

		itemList = new SparseArray<String>();
		itemList.put(POS_GOODS, "商品");
		itemList.put(POS_SHOP, "店铺");

		/**
		 * 文字颜色配置
		 */
		TypedValue localTypedValue = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.textColor,
				localTypedValue, true);
		// The raw data of the resolved theme text color is used as the unselected title color.
		titleColor1 = localTypedValue.data;
		// Color of the selected tab's title.
		titleColor2 = getResources().getColor(R.color.ee5313);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Lets the newly selected page's fragment react, through the adapter's cache.
		adapter.onPageSelected(arg0);
	}

	private class TabPagerAdapter extends FragmentPagerAdapter
			implements IconPagerAdapter {

		/**
		 * Position-to-fragment cache shared by getItem, instantiateItem and onPageSelected.
		 */
		private SparseArray<BaseTabFragment> fragmentList;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentList = new SparseArray<BaseTabFragment>();
		}

		@Override
		public Fragment getItem(int pos) {
			BaseTabFragment fragment = fragmentList.get(pos);
			// A cached fragment is reused, so each position is created at most once per adapter.
			if (fragment == null) {

				if (pos == POS_GOODS) {
					fragment = AttentionGoodsFragment.newInstance();
				} else if (pos == POS_SHOP) {
					fragment = AttentionShopFragment.newInstance();
				}
				fragmentList.put(pos, fragment);
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// Fragments that the fragment manager restores bypass getItem, so they are cached here
			// as well; otherwise onPageSelected would find no entry for them.
			fragmentList.put(position, (BaseTabFragment) item);
			return item;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return itemList.get(position);
		}
		
		public void onPageSelected(int position) {
			// Relies on instantiateItem having already cached this position's fragment. Otherwise get
			// returns null and this throws.
			fragmentList.get(position).onSelected();
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}

		public int getTextColorId(int index){
			return titleColor1;
		}

		public int getTextColorSelectId(int index){
			return titleColor2;
		}
	}
}
