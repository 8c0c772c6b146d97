/*
 * Shows the product-category H5 page with its title bar hidden. onCreateView lets the base build
 * mView first, and every onStart hands a copy of the host activity's parameter map, with the page
 * path, to initData; the cast requires a BaseActivity host.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.h5.bridge.H5BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品分类h5页面
 */
public class GoodsCatalogFragmentH5 extends H5BaseFragment{
    public static GoodsCatalogFragmentH5 newInstance(){
        return new GoodsCatalogFragmentH5();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);
        showTitleBar(false);
		return mView;
	}

	@Override
	public void onStart() {
        super.onStart();
		BaseActivity activity = (BaseActivity) getActivity();
		Map<String, Object> params = new HashMap<>();
		params.putAll(activity.getParamsMap());
		initData("/h5/modules/product/category.html", params);
	}

}
