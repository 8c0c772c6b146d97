/*
 * Shows card order fragments in tabs, with a filter fragment in a right-side sliding menu. When
 * the sale type is "3", only one promotion tab is built and both tab colors are the same.
 * Otherwise there is a normal tab and a combination-package tab. Closing the menu pushes changed
 * filter parameters to every cached fragment, and each resume asks all fragments to refresh,
 * passing true only to the selected tab. Tab fragments are cached in a SparseArray keyed by
 * position, and this cache drives filtering, refreshing and page selection.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.CardFiltFragment;
import com.valvalio.easybuy.fragment.CardOrderFragment;
import com.valvalio.easybuy.fragment.CardOrderFragmentBuilder;
import com.valvalio.easybuy.utils.ShopCastPopUtil;
import com.valvalio.easybuy.views.TitleBar;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.LinkedHashMap;
import java.util.Map;

public class CardPackageOrderActivity extends SlidingBaseActivity implements
		ViewPager.OnPageChangeListener {
	private ZoomViewPager pager;
	private TabPageIndicator indicator;
	private TabPagerAdapter adapter;
	private SlidingMenu menu;
	private CardFiltFragment mCardFiltFragment;
	/**
	 * Index of the current tab, updated in onPageSelected and passed to request018 on resume.
	 */
	private int selected;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set before the layout is inflated, so the promotion style applies to the
		// tabs.
		if (isActivity())
			setTheme(R.style.CardTitleTabStyle);

		setContentViewHasNoTitle(R.layout.activity_card_package_order);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		initPager();

		mCardFiltFragment = new CardFiltFragment();
		menu = getSlidingMenu();
		// TOUCHMODE_NONE模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 右划
		menu.setMode(SlidingMenu.RIGHT);
		menu.setShadowDrawable(R.drawable.shadowright);

		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		setSlidingCustomer(true);
		setBehindContentView(R.layout.menu_frame);
		menu.setBehindScrollScale(0);
		// Scales the menu from 0.75 when closed to 1.0 when open, around the canvas center. For
		// example, half open gives 0.875.
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				float scalefactor = (float) (0.75 + percentOpen * 0.25);
				canvas.scale(scalefactor, scalefactor,
						canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
		// The filter fragment goes into menu_frame, which exists only after setBehindContentView.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, mCardFiltFragment).commit();
		// The right button hides the cart popup first, then toggles the filter menu.
		mTitleBar.setRightButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShopCastPopUtil.hidPop();
				if (menu.isMenuShowing())
					menu.showContent();
				else
					showMenu();
			}
		}, "筛选");
	}

	private void initPager() {
		adapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ZoomViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setDisabled(true);
		// A limit of 5 is above the two tabs at most, so every tab fragment stays alive and in the
		// cache.
		pager.setOffscreenPageLimit(5);
		pager.setFadeEnabled(false);
		pager.setFadingEdgeLength(0);
		// Restores a previously selected tab without animation, then clears the field.
		if (selected != 0) {
			pager.setCurrentItem(selected, false);
			selected = 0;
		}
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		
		// The swipe-back gesture is turned off on this screen.
		getSwipeBackLayout().setEnableGesture(false);
	}

	/**
	 * Handles the filter panel's buttons: confirm closes the menu and reset clears the filter
	 * fragment.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_sure:
			menu.showContent();
			break;
		case R.id.reset:
			mCardFiltFragment.reset();
			break;
		}
	}

	public void initSearch(LinkedHashMap<String, Map<String, String>> search) {
		mCardFiltFragment.initSearch(search);
	}

	public void showFilt() {
		// Opens the menu after a 200 ms delay instead of at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
			}
		}, 200);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is acted on only for ACTION_DOWN and consumed. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes every cached fragment on each resume and tells each one whether it is the
		// selected tab.
		adapter.request018(selected);
	}

	/**
	 * Each back press closes only one layer, in this order: the cart popup, then the filter menu,
	 * then the activity.
	 */
	@Override
	public void onBackPressed() {
		// 先判断购物车弹出框是否显示
		if (ShopCastPopUtil.isShow()) {
			ShopCastPopUtil.hidPop();
			return;
		}

		if (menu.isMenuShowing())
			menu.showContent();
		else
			super.onBackPressed();
	}

	/**
	 * Fragments are read by keys 0 up to the cache size, which matches tab positions. Entries that
	 * are still null are skipped.
	 */
	@Override
	protected void onMenuClosed() {
		mCardFiltFragment.onClosed();
		if (mCardFiltFragment.isParamChanged()) {
			SparseArray<CardOrderFragment> fragments = adapter.getFragments();
			int size = fragments.size();
			for (int i = 0; i < fragments.size(); i++) {
				CardOrderFragment fragment = fragments.get(i);
				if (fragment != null)
					fragment.doFilt(mCardFiltFragment.getParams());
			}
		}
	}

	private class TabPagerAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {

		private static final int POS_NORMAL = 0;
		private static final int POS_COMBINE = 1;

		private SparseArray<CardOrderFragment> fragmentList = new SparseArray<CardOrderFragment>();
		private SparseArray<String> itemList;
		private int titleColor1;
		private int titleColor2;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			initItem();
		}

		/**
		 * Unselected tabs use the theme's text color and selected tabs use a fixed color.
		 * Promotion mode makes both the same.
		 */
		private void initItem() {
			itemList = new SparseArray<String>();
			TypedValue typedValue = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.textColor, typedValue,
					true);
			titleColor1 = typedValue.data;
			titleColor2 = getResources().getColor(R.color.ee5313);
			if (isActivity()) {
				// 业务走到活动,只显示一个区域
				itemList.put(POS_NORMAL, "促销活动区");
				titleColor2 = titleColor1;
			} else {
				itemList.put(POS_NORMAL, "普通订购区");
				itemList.put(POS_COMBINE, "组合包专区");
			}
		}

		/**
		 * Position 0 builds a plain order fragment and position 1 builds a combination one. Each
		 * is cached so later calls return the same instance.
		 */
		@Override
		public Fragment getItem(int position) {
			CardOrderFragment fragment = fragmentList.get(position);
			if (fragment == null) {
				if (POS_NORMAL == position) {
					fragment = new CardOrderFragmentBuilder().build();
				} else if (POS_COMBINE == position) {
					fragment = new CardOrderFragmentBuilder().isCombination(
							true).build();
				}
				fragmentList.put(position, fragment);
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Fragments restored by the fragment manager skip getItem, so they are cached here
			// too.
			CardOrderFragment fragment = (CardOrderFragment) super
					.instantiateItem(container, position);
			fragmentList.put(position, fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return itemList.get(position);
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}

		@Override
		public int getTextColorId(int index) {
			return titleColor1;
		}

		@Override
		public int getTextColorSelectId(int index) {
			return titleColor2;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		/**
		 * Marks the fragment at this position as selected. It relies on the cache already holding
		 * that fragment.
		 */
		public void onPageSelected(int pos) {
			fragmentList.get(pos).onSelect(true);
		}

		public SparseArray<CardOrderFragment> getFragments() {
			return fragmentList;
		}

		/**
		 * Passes true only to the fragment whose index equals currentPos.
		 */
		public void request018(int currentPos) {
			for (int i = 0; i < fragmentList.size(); i++) {
				CardOrderFragment fragment = fragmentList.get(i);
				fragment.refreshData(i == currentPos);
			}
		}

	}

	/**
	 * Promotion mode needs a non-null parameter map whose "saleType" is "3".
	 */
	private boolean isActivity() {
		Map<String, String> params = getParamsMap();
		return params != null && "3".equals(params.get("saleType"));
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Stores the tab so the next onResume refreshes it as the current one.
		selected = pos;
		adapter.onPageSelected(pos);
	}

}
