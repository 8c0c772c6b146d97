/*
 * Shows a product in four tabs: web views of the "desc", "html" and "part" strings, and a
 * MobileDetailFragment for the parameter map. The data comes from a CG0004 "getdetail" request
 * keyed by the gdsId and skuId intent extras, with catId sent in the expand map. The pager and tab
 * indicator are attached while the title list is still empty. When the response arrives the titles
 * and content fields are filled and both are told to refresh. The adapter caches one fragment per
 * position and forwards initData to web fragments when their tab is shown. Swipe-back works only
 * on the first tab.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MobileDetailFragmentBuilder;
import com.valvalio.easybuy.fragment.ViewWebFragment;
import com.valvalio.easybuy.fragment.ViewWebFragmentBuilder;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0004Request;
import com.valvalio.gx.mapp.model.rsp.CG0004Response;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewGoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private String gdsId;
	private String skuId;
	private String catId;
	/**
	 * Parameter map for the third tab, passed to MobileDetailFragmentBuilder as a HashMap.
	 */
	private Map<String, Map<String, String>> mData;
	private LinkedHashMap<Object, String> data;
	private ZoomViewPager pager;
	private TabPagerAdapter adapter;
	private TabPageIndicator indicator;

	private String html;
	private String desc;
	private String part;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHasNOContent(R.layout.commission_detail);
		setTitle("商品介绍");

		// Must be set before initTable, which reads titles.size() for the offscreen limit and the
		// adapter count.
		titles = new ArrayList<String>();
		gdsId = getIntent().getStringExtra("gdsId");
		skuId = getIntent().getStringExtra("skuId");
		catId = getIntent().getStringExtra("catId");

		initTable();

		getData();
	}

	private void getData() {
		CG0004Request request = new CG0004Request();
		request.setGdsId(gdsId);
		request.setSkuId(skuId);
		Map<String, Object> expand = new HashMap<String, Object>();
		expand.put("catId", catId);
		request.setExpand(expand);
		request.setRequestType("getdetail");
		mJsonService.requestCG0004(this, request,
		    new JsonService.CallBack<CG0004Response>() {
			    @Override
			    public void oncallback(CG0004Response response) {
				    Map<String, Object> expand = response.getExpand();
				    if (expand != null) {
					    showNoContent(View.GONE);

					    // Swaps in a new four-entry list; getCount reads the field, so the refresh
					    // below sees four pages.
					    buildTitles();
					    // The expand map is read as "data" being a map of maps and "html", "desc"
					    // and "part" being strings.
					    mData = (Map<String, Map<String, String>>) expand.get("data");
					    html = (String) expand.get("html");
					    desc = (String) expand.get("desc");
					    part = (String) expand.get("part");

					    adapter.notifyDataSetChanged();
					    indicator.notifyDataSetChanged();
					    // With the limit equal to the tab count, all four pages stay created once
					    // built.
					    pager.setOffscreenPageLimit(titles.size());

					    // The first tab gets initData here, and later tabs get it from
					    // onPageSelected.
					    if (adapter.getCount() > 0)
					    	adapter.initData(0);
				    } else {
					    // 0 equals View.VISIBLE, so this shows the no-content view, as onErro
					    // does.
					    showNoContent(0);
				    }
			    }

			    @Override
			    public void onErro(GXCHeader headerJson) {
				    showNoContent(0);
			    }
		    });
	}

	private void buildTitles() {
		titles = new ArrayList<String>();
		titles.add("商品详细");
		titles.add("合约计划");
		titles.add("参数配置");
		titles.add("外包清单");
	}

	private void initTable() {
		adapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ZoomViewPager) findViewById(R.id.pager);
		pager.setDisabled(true);
		pager.setAdapter(adapter);
		pager.setFadingEdgeLength(0);
		// titles is still empty at this point, so the limit is 0 until the response resets it.
		pager.setOffscreenPageLimit(titles.size());
		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		private Map<Integer, Fragment> fragmentMap;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentMap = new HashMap<Integer, Fragment>();
		}

		@Override
		public Fragment getItem(int arg0) {
			// Each position builds its fragment once from whatever desc, html, mData or part hold
			// at that moment, then reuses it from the cache.
			Fragment fragmeng = fragmentMap.get(arg0);
			if (fragmeng == null) {
				if (arg0 == 0) {
					fragmeng = ViewWebFragmentBuilder.newViewWebFragment(desc);
				} else if (arg0 == 1) {
					fragmeng = ViewWebFragmentBuilder.newViewWebFragment(html);
				} else if (arg0 == 2) {
					// Raw cast because the builder takes a HashMap; mData must actually be a
					// HashMap at runtime.
					fragmeng = MobileDetailFragmentBuilder.newMobileDetailFragment((HashMap) mData);
				} else if (arg0 == 3) {
					fragmeng = ViewWebFragmentBuilder.newViewWebFragment(part);
				}
				fragmentMap.put(arg0, fragmeng);
			}
			return fragmeng;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int arg0) {
			// Fragments restored by the fragment manager skip getItem, so they are cached here too.
			Fragment fragment = (Fragment) super.instantiateItem(container, arg0);
			fragmentMap.put(arg0, fragment);
			return fragment;
		}

		/**
		 * Only web fragments are initialised; the parameter tab at position 2 gets no call.
		 */
		public void initData(int arg0) {
			Fragment fragment = fragmentMap.get(arg0);
			if (fragment instanceof ViewWebFragment) {
				((ViewWebFragment) fragment).initData();
			}
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Unlike UserInfoActivity, the test is temp > 0, so a title starting with "_" keeps
			// it. "1_商品详细" shows as "商品详细".
			String title = adapter.getTitle(position);
			int temp = title.indexOf("_");
			if (temp > 0) {
				title = title.substring(temp + 1);
			}
			return title;
		}

		@Override
		public int getItemPosition(Object object) {
			// Tells the pager that every page has changed, so notifyDataSetChanged re-instantiates
			// pages instead of keeping them.
			return POSITION_NONE;
		}

		private String getTitle(int position) {
			return titles.get(position);
		}

		public int getTextColorId(int position) {
			return R.color.black;
		}

		public int getTextColorSelectId(int position) {
			return R.color.orange_f71d1e;
		}
	}

	/**
	 * Replaced wholesale by buildTitles; the adapter and offscreen limit read it through this
	 * field.
	 */
	private List<String> titles;

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Swipe-back is allowed only on the first tab, leaving horizontal drags on the others to
		// the page content.
		if (arg0 == 0) {
			getSwipeBackLayout().setEnableGesture(true);
		} else {
			getSwipeBackLayout().setEnableGesture(false);
		}
		// Runs on every selection, so returning to a web tab calls initData on it again.
		adapter.initData(arg0);
	}
}
