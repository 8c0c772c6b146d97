/*
 * Discover tab fragment: the base class builds the H5 view, then this shows the title bar, sets
 * its text and returns the base class's root view.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.h5.bridge.H5BaseFragment;

/**
 * 发现标签页（H5页面 /h5/modules/discover/discover.html）。需要登录：MainActivity 只在已登录时
 * initData 加载，未登录先去登录；退出登录后 MainActivity 调用 invalide() 让它下次重新加载。
 */
public class DiscoverFragmentH5 extends H5BaseFragment {

	public static DiscoverFragmentH5 newInstance() {
		return new DiscoverFragmentH5();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base result is ignored and mView is returned instead, so the base call must leave
		// mView set before the title bar is touched.
		super.onCreateView(inflater, container, savedInstanceState);
		showTitleBar(true);
		titleBar.setTitle("发现");
		return mView;
	}
}
