/*
 * Replaces the content frame with a new GoodsCatalogFragmentH5 on every onCreate, including
 * recreation, so any restored instance is replaced.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.GoodsCatalogFragmentH5;

/**
 * 商品分类页：承载 GoodsCatalogFragmentH5，链接参数（params）由该Fragment通过 getParamsMap() 交给H5页面。
 */
public class GoodsCatalogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setTitle("商品分类");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, GoodsCatalogFragmentH5.newInstance()).commit();
	}
}
