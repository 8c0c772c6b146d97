/*
 * Shows coupons in three tabs (unused, expired, used), which are taken in order from
 * COUPON_STATUSES. Each tab is a MyCouponFragment that the adapter creates lazily and caches by
 * position. The tab titles add a per-status count read from mCounts. updateCounts replaces that
 * map and asks the indicator to redraw. Selecting a page makes that page's fragment reload its
 * data and turns the swipe-back gesture on for the first tab only. Progress-bar queries and
 * requests go to the current page's fragment when it is a BaseFragment, and otherwise fall back to
 * the base activity.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.BaseFragment;
import com.valvalio.easybuy.fragment.MyCouponFragment;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Map;

/**
 * 我的优惠券
 *
 */
public class MyCouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Index in this array is the tab position. The name of each entry is the key for mCounts, and
	 * its value is the visible title text.
	 */
	private static final Item[] COUPON_STATUSES = {
				new Item(Constants.COUPON_STATUS_UNUSE, "未使用"),
				new Item(Constants.COUPON_STATUS_INVALID, "已过期"),
				new Item(Constants.COUPON_STATUS_USED, "已使用")
	};
	
	/**
	 * Status name to coupon count. It stays null until updateCounts is called, and titles then
	 * show 0.
	 */
	private Map<String, Integer> mCounts;
	private TabPagerAdapter adapter;
	private ZoomViewPager pager;
	private TabPageIndicator indicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithProgress(R.layout.activity_my_coupon);
		setTitle("优惠券");
		
		adapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ZoomViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setFadingEdgeLength(0);
		
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
	
	}
	
	private class TabPagerAdapter extends FragmentPagerAdapter
			implements IconPagerAdapter {

		private SparseArray<MyCouponFragment> fragments;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new SparseArray<MyCouponFragment>();
		}

		@Override
		public Fragment getItem(int position) {
			MyCouponFragment fragment = fragments.get(position);
			if (fragment == null) {
				// Only the first tab gets the query status "1"; the other two pass null.
				String queryStatus = position == 0 ? "1" : null;
				fragment = MyCouponFragment.newInstance(COUPON_STATUSES[position].getName(), queryStatus);
				fragments.put(position, fragment);
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Fragments restored by the fragment manager skip getItem, so they are cached here too.
			MyCouponFragment fragment = (MyCouponFragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return COUPON_STATUSES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String res = COUPON_STATUSES[position].getValue();
			Integer count = null;
			// A missing map or a missing key both count as 0, which also avoids unboxing a null
			// Integer.
			if (mCounts == null || (count = mCounts.get(COUPON_STATUSES[position].getName())) == null) {
				count = 0;
			}
			// Counts above 99 are capped, so 150 gives "(99+)" and 5 gives "(5)".
			res += "("+ (count > 99 ? "99+" : Integer.toString(count)) + ")";
			return res;
		}
		
		@Override
		public int getTextColorId(int index) {
			return getResources().getColor(R.color.black_999999);
		}
		
		@Override
		public int getTextColorSelectId(int index) {
			return getResources().getColor(R.color.orange_ff7700);
		}

		/**
		 * Only reloads a fragment that is already cached; positions not yet created are skipped.
		 */
		public void updateData(int position) {
			MyCouponFragment fragment = fragments.get(position);
			if (fragment != null) {
				fragment.getData();
			}
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			// The swipe-back gesture is enabled only while the first tab is showing.
			getSwipeBackLayout().setEnableGesture(true);
		} else {
			getSwipeBackLayout().setEnableGesture(false);
		}
		adapter.updateData(position);
	}
	
	public void updateCounts(Map<String, Integer> mCounts) {
		this.mCounts = mCounts;
		// Makes the indicator re-read getPageTitle, so the new counts appear in the titles.
		indicator.notifyDataSetChanged();
	}
	
	@Override
	public boolean hasProgressBar() {
		// adapter and pager are null until onCreate assigns them, so earlier calls fall back to
		// the base behaviour.
		if (adapter != null && pager != null && adapter.getCount() > 0) {
			// getItem returns the cached fragment for the current page, or creates and caches one
			// if the page has none yet.
			Fragment fragment = adapter.getItem(pager.getCurrentItem());
			if (fragment != null && fragment instanceof BaseFragment) {
				return ((BaseFragment) fragment).hasProgressBar();
			}
		}
		return super.hasProgressBar();
	}
	
	@Override
	public void showProgressBar(int color) {
		if (adapter != null && pager != null && adapter.getCount() > 0) {
			Fragment fragment = adapter.getItem(pager.getCurrentItem());
			if (fragment != null && fragment instanceof BaseFragment) {
				((BaseFragment) fragment).showProgressBar(color);
				return;
			}
		}
		super.showProgressBar(color);
	}
}
