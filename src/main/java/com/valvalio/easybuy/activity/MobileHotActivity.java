/*
 * Shows hot-selling items on two pages of a JazzyViewPager with a circle indicator. onCreate
 * builds the pager and indicator, then sends a CG0023 request. When the response arrives it is
 * stored and the adapter is notified, which raises the page count from 0 to 2. Page 0 builds a
 * MobileHotFragment from the week map and page 1 from the month map. The swipe-back gesture is
 * enabled only while page 0 is selected.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MobileHotFragment;
import com.valvalio.easybuy.fragment.MobileHotFragmentBuilder;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.views.jazzyviewpager.JazzyViewPager;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.rsp.CG0023Response;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

public class MobileHotActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private MobileFragmentAdapter adapter;
	private CG0023Response response;
	private JazzyViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_hot_layout);
		initView();
		setTitle("掌上热卖");

		request023(true);
	}


	private void initView() {
		viewPager = (JazzyViewPager) findViewById(R.id.home_pager);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		adapter = new MobileFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.home_indicator);
		indicator.setViewPager(viewPager);
		// Page-change events reach this activity through the indicator, which is attached to the
		// pager.
		indicator.setOnPageChangeListener(this);
		final float density = getResources().getDisplayMetrics().density;
		// A radius of 4 dp converted to pixels; at density 2 this gives 8 px.
		indicator.setRadius(4 * density);
		indicator.setPageColor(0xFFFFFFFF);
		indicator.setFillColor(0xFFFF7700);
		indicator.setStrokeWidth(0);
	}

	private void fillData(CG0023Response response) {
		// A null response leaves the count at 0, so the pager stays empty.
		if (response == null) {
			return;
		}

		this.response = response;
		adapter.notifyDataSetChanged();
	}

	public void request023(boolean show) {
		mJsonService.requestCG0023(this, null, show, new JsonService.CallBack<CG0023Response>() {

			@Override
			public void oncallback(CG0023Response response) {
				fillData(response);
			}

			@Override
			public void onErro(GXCHeader header) {

			};
		});
	}

	class MobileFragmentAdapter extends FragmentPagerAdapter {

		public MobileFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			MobileHotFragment fragment = MobileHotFragmentBuilder.newMobileHotFragment((HashMap) getItemMap(position), getItemType(position));
			// Registers each created fragment with the pager under its position.
			viewPager.setObjectForPosition(fragment, position);
			return fragment;
		}

		@Override
		public int getCount() {
			// Reports no pages until a response is stored, so getItemMap is never reached while
			// response is null.
			if (response == null) {
				return 0;
			}
			return 2;
		}

		/**
		 * false, monthMap<br>
		 * true, weekMap
		 */
		public boolean getItemType(int position) {
			return position == 0;
		}

		public Map<Integer, Map<String, String>> getItemMap(int position) {
			// getCount returns at most 2, so position 0 selects the week map and the only other
			// position, 1, selects the month map.
			if (position == 0) {
				return response.getWeenkMap();
			} else {
				return response.getMonthMap();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Swipe-back stays enabled only on the first page and is turned off on any other page.
		if (arg0 == 0) {
			getSwipeBackLayout().setEnableGesture(true);
		} else {
			getSwipeBackLayout().setEnableGesture(false);
		}

	}

}
