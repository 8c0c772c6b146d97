/*
 * Maps a tab index from Constants to a newly built fragment for that tab.
 */
package com.valvalio.easybuy.fragment;

import android.support.v4.app.Fragment;

import com.valvalio.easybuy.utils.Constants;

/**
 * 首页五个标签页：0 首页、1 热门、2 发现、3 购物车（省级账号为报表）、4 我的沃易购。
 */
public class FragmentFactory {

	/**
	 * Each call builds a new fragment and nothing is cached, so asking twice for one tab gives two
	 * separate instances.
	 */
	public static Fragment newInstance(int index) {
		switch (index) {
		case Constants.HOME_PAGE_HOME:
			return HomeFragmentH5.newInstance();
		case Constants.HOME_PAGE_HOT:
			return HotShopH5Fragment.newInstance();
		case Constants.HOME_PAGE_DISCOVERY:
			return DiscoverFragmentH5.newInstance();
		case Constants.HOME_PAGE_CART_OR_REPORT:
			return HomeTabFragment3.newInstance();
		case Constants.HOME_PAGE_MY:
			return MyWoegoFragment.newInstance();
		// An index outside the five tab constants throws IllegalArgumentException rather than
		// returning null.
		default:
			throw new IllegalArgumentException("no tab " + index);
		}
	}
}
