/*
 * Hot tab fragment: after the base class builds the H5 view, it shows the title bar with a fixed
 * title and returns the base class's root view.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.h5.bridge.H5BaseFragment;

/**
 * 热门标签页（H5页面 /h5/modules/hot/main.html，由 MainActivity 在切到该标签时 initData 加载，
 * 页面参数如 type=shop/brand 从 go2Index 传入）。标题栏显示页面标题。
 */
public class HotShopH5Fragment extends H5BaseFragment {

	public static HotShopH5Fragment newInstance() {
		return new HotShopH5Fragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base result is ignored and mView is returned instead, so the base call must leave
		// mView set.
		super.onCreateView(inflater, container, savedInstanceState);
		showTitleBar(true);
		titleBar.setTitle("热门");
		return mView;
	}
}
