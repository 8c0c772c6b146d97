package com.valvalio.easybuy.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页五个标签页：0 首页、1 热门、2 发现、3 购物车（省级账号为报表）、4 我的沃易购。
 */
public class FragmentFactory {

	public static Fragment newInstance(int index) {
		switch (index) {
		case 0:
			return HomeFragmentH5.newInstance();
		case 1:
			return HotShopH5Fragment.newInstance();
		case 2:
			return DiscoverFragmentH5.newInstance();
		case 3:
			return HomeTabFragment3.newInstance();
		case 4:
			return MyWoegoFragment.newInstance();
		default:
			throw new IllegalArgumentException("no tab " + index);
		}
	}
}
