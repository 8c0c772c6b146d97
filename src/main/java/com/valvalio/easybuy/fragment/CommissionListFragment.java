/*
 * Shows commission query results as swipeable tabs. Each `titleMap` key is a tab title of the form
 * "<type>_<label>", and its value is the request type handed to that tab's child fragment.
 * `buildTitles` flattens the map into the index-aligned lists `titles` and `keyList`, which the
 * pager adapter reads by position. The adapter creates children lazily and caches them by
 * position. Page selection, `refreshList` and `doFilt` push the current `dataStr` and `keyWords`
 * into cached children through `initData`.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.CommissionQueryActivity;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Desc:佣金查询List
 */
public class CommissionListFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {
	private TabPageIndicator indicator;
	private ZoomViewPager pager;
	private List<String> titles;
	private List<String> keyList;
	private int currentIndex;
	private String dataStr = null, keyWords = null, menuId;
	private int pageGeneration;

	@Arg
	LinkedHashMap<String, String> titleMap;

	private TabPagerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Falls back to an empty map so `buildTitles` and `getCount` work with zero tabs when no
		// map was injected.
		if (titleMap == null)
			titleMap = new LinkedHashMap<String, String>();
		buildTitles();

		View v = inflater.inflate(R.layout.commission_detail, null);
		pager = (ZoomViewPager) v.findViewById(R.id.pager);
		adapter = new TabPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		pager.setDisabled(false);
		pager.setOnPageChangeListener(this);
		// Keeps every tab that exists at creation attached, so cached children keep their loaded
		// rows while swiping; this limit is set only here.
		pager.setOffscreenPageLimit(adapter.getCount());

		indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		indicator.notifyDataSetChanged();

		return v;
	}

	/**
	 * Keeps the two lists aligned in map insertion order: {"-1_Total":"A","2_Orders":"B"} gives
	 * `titles` ["-1_Total","2_Orders"] and `keyList` ["A","B"], so position 1 requests type "B".
	 */
	private void buildTitles() {
		titles = new ArrayList<String>();
		keyList = new ArrayList<String>();
		for (String key : titleMap.keySet()) {
			titles.add(key);
			keyList.add(titleMap.get(key));
		}
	}

	public void refreshList(LinkedHashMap<String, String> titleMap,
			String dataStr, String menuId) {
		this.titleMap = titleMap;
		this.dataStr = dataStr;
		this.menuId = menuId;
		buildTitles();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Detaches every cached child so `getItem` rebuilds each page from the new `keyList`.
		for (int i = 0; i < adapter.fragmentList.size(); i++) {
			ft.remove(adapter.fragmentList.valueAt(i));
		}
		ft.commitAllowingStateLoss();
		adapter.fragmentList.clear();
		// Changing the generation changes every item id, so the pager cannot hand back a fragment
		// built for the old tabs.
		pageGeneration++;
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();

		// The delay gives the pager time to create the new first page; `initData` does nothing
		// while position 0 has no cached fragment.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				adapter.initData(0);
			}
		}, 200);
	}

	private class TabPagerAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {
		/**
		 * Maps position to child fragment; `clear`, `initData` and `getCurrentFragment` only reach
		 * children already created here.
		 */
		private SparseArray<Fragment> fragmentList;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentList = new SparseArray<Fragment>();

		}

		public void clear(int position) {
			Fragment f = fragmentList.get(position);
			if (f != null) {
				if (f instanceof CommissionTotalFragment) {
					((CommissionTotalFragment) f).clear();
				}
				if (f instanceof CommissionOrderFragment) {
					((CommissionOrderFragment) f).clear();
				}
			}
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = fragmentList.get(position);
			if (f == null) {

				// Parses the prefix before the first "_": "-1_Total" gives -1, which selects the
				// total page. A title with no "_" or a non-numeric prefix throws, is logged, and
				// leaves 0, which selects the order page.
				int pageType = 0;
				String title = adapter.getTitle(position);
				try {
					pageType = Integer.valueOf(title.substring(0,
							title.indexOf("_")));
				} catch (Exception e) {
					LogUtil.e(e);
				}

				if (pageType == -1) {
					f = CommissionTotalFragmentBuilder
							.newCommissionTotalFragment(menuId,
									keyList.get(position));
				} else {
					f = CommissionOrderFragmentBuilder
							.newCommissionOrderFragment(menuId,
									keyList.get(position));
				}
				fragmentList.put(position, f);
			}
			return f;
		}

		public void initData(int position) {
			Fragment f = fragmentList.get(position);
			if (f != null) {
				if (f instanceof CommissionTotalFragment) {
					((CommissionTotalFragment) f).initData(dataStr);
				}
				if (f instanceof CommissionOrderFragment) {
					((CommissionOrderFragment) f).initData(dataStr, keyWords);
				}
			}
		}

		private String getTitle(int position) {
			return titles.get(position);
		}

		/**
		 * 获得当前的Fragment
		 */
		public Fragment getCurrentFragment(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {

			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Strips the type prefix for display: "-1_Total" shows "Total". A title starting with
			// "_" (index 0) or without one is shown unchanged.
			String title = adapter.getTitle(position);
			int index = title.indexOf("_");
			if (index > 0) {
				title = title.substring(index + 1);
			}
			return title;
		}

		@Override
		public int getTextColorId(int position) {
			return getResources().getColor(R.color.black);
		}

		@Override
		public int getTextColorSelectId(int position) {
			return getResources().getColor(R.color.red);
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			// Generation goes in the high 32 bits and position in the low bits: generation 1,
			// position 2 gives 4294967298.
			return ((long) pageGeneration << 32) | position;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes `notifyDataSetChanged` drop and re-request all
			// pages.
			return FragmentPagerAdapter.POSITION_NONE;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Remembered so `doFilt` reloads the tab the user is on.
		this.currentIndex = position;

		//刷新界面数据
		adapter.initData(position);

		// The swipe-back gesture is enabled only on the last tab or when there are no tabs, so on
		// earlier tabs horizontal swipes move the pager; the host must be a
		// `CommissionQueryActivity`.
		if (adapter.getCount() == 0
				|| position == (adapter.getCount() - 1)) {
			((CommissionQueryActivity) getActivity()).getSwipeBackLayout()
					.setEnableGesture(true);
		} else {
			((CommissionQueryActivity) getActivity()).getSwipeBackLayout()
					.setEnableGesture(false);
		}
	}

	/**
	 * Takes the new filter values, empties every cached child (resetting its paging), then reloads
	 * only the visible tab; other tabs load when selected.
	 */
	public void doFilt(CommFiltFragment commFiltFragment) {
		this.dataStr = commFiltFragment.getmStatus();
		this.keyWords = commFiltFragment.getmOrderCode();
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.clear(i);
		}
		//刷新数据
		adapter.initData(currentIndex);
	}

	public SlidingMenu getSlidingMenu() {
		return ((CommissionQueryActivity) getActivity()).getSlidingMenu();
	}
}
