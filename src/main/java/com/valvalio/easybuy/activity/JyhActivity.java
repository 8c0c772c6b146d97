/*
 * Shows the trade-fair products in a grid with a brand filter panel that slides in from the right.
 * onCreate installs both fragments, configures the menu itself and then fires one cg0037 request.
 * The response fills the filter with brands and the grid with every brand's products combined.
 * Picking a brand reaches the grid through doFilt, which also closes the panel, and Back closes an
 * open panel before leaving the page.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.JyhListFragment;
import com.valvalio.easybuy.fragment.jyhFiltFragment;
import com.valvalio.easybuy.fragment.jyhFiltFragmentBuilder;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0037Request;
import com.valvalio.gx.mapp.model.rsp.CG0037Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易会商品：右侧滑出的品牌筛选（jyhFiltFragment）+ 商品网格（JyhListFragment）。
 * 进入时查询交易会商品（cg0037），先显示全部品牌的商品；选品牌后只显示该品牌并收起筛选。
 */
public class JyhActivity extends SlidingBaseActivity {

	private JyhListFragment mListFragment;
	private jyhFiltFragment mFiltFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithProgress(R.layout.content_frame);
		setTitle("交易会");
		// Swiping is disabled below, so this title button toggles the panel open and closed.
		mTitleBar.setRightButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getSlidingMenu().isMenuShowing()) {
					showContent();
				} else {
					showMenu();
				}
			}
		}, "筛选");

		mListFragment = JyhListFragment.getInstance();
		// The filter starts with an empty brand list and is filled in place by the cg0037
		// callback.
		mFiltFragment = jyhFiltFragmentBuilder.newjyhFiltFragment(new ArrayList<CG0037Response.BrandProduct>());
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mListFragment).commit();

		SlidingMenu menu = getSlidingMenu();
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		// Marks the menu as configured here, so the base class skips its default setup in
		// onPostCreate.
		setSlidingCustomer(true);
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mFiltFragment).commit();

		request037();
	}

	private void request037() {
		CG0037Request request = new CG0037Request();
		request.setStaff_id(AppUtility.getInstance().getUserCode());
		mJsonService.requestCG0037(this, request, true, new JsonService.CallBack<CG0037Response>() {
			@Override
			public void oncallback(CG0037Response response) {
				List<CG0037Response.BrandProduct> brands = response.getItemList();
				if (brands == null) {
					brands = new ArrayList<CG0037Response.BrandProduct>();
				}
				mFiltFragment.notiDataSetChange(brands);
				// Flattens all brands' product lists into one and skips brands whose list is null.
				// For example, brands with 3, null and 2 products give 5 items, which are passed
				// on with a null brand id.
				List<CG0037Response.ItemProduct> all = new ArrayList<CG0037Response.ItemProduct>();
				for (CG0037Response.BrandProduct brand : brands) {
					if (brand.getProducts() != null) {
						all.addAll(brand.getProducts());
					}
				}
				mListFragment.doFilt(all, null);
			}

			// On error nothing is updated, so the filter stays empty and the grid keeps its
			// initial state.
			@Override
			public void onErro(GXCHeader header) {
			}
		});
	}

	/** 品牌筛选结果：显示该品牌的商品并收起筛选 */
	public void doFilt(List<CG0037Response.ItemProduct> products, String brandId) {
		mListFragment.doFilt(products, brandId);
		showContent();
	}

	@Override
	public void onBackPressed() {
		if (getSlidingMenu().isMenuShowing()) {
			showContent();
			return;
		}
		super.onBackPressed();
	}
}
