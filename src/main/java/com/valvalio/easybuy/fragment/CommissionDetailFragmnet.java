/*
 * Shows a swipeable set of detail pages, one per map in dataList, with a title indicator above
 * them, and switches the host activity's sliding menu between full-screen and margin touch modes
 * depending on the current page. onCreateView connects the ZoomViewPager to the inner adapter and
 * the TitlePageIndicator to the pager, and registers this fragment as page listener through the
 * indicator. The notifyDataSetChange overloads replace the contents of the shared dataList,
 * refresh the adapter and the indicator, and jump back to page 0. The adapter reads dataList live,
 * so these calls need the adapter, indicator and pager that onCreateView creates.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.CommissionDetailActivity;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CommissionDetailFragmnet extends BaseFragment implements ViewPager.OnPageChangeListener {

	private ZoomViewPager pager;
	private DetailPagerAdapter adapter;

	@Arg
	ArrayList<LinkedHashMap<String, LinkedHashMap<String, String>>> dataList;
	private TitlePageIndicator indicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// dataList stays null when no argument was injected; an empty list gives a count of 0 and
		// lets the notify methods clear and refill it.
		if( dataList ==null ){
			dataList = new ArrayList<LinkedHashMap<String,LinkedHashMap<String,String>>>();
		}
		View view = inflater.inflate(R.layout.commission_detail, null);
		pager = (ZoomViewPager)view.findViewById(R.id.pager);
		
		adapter = new DetailPagerAdapter(getChildFragmentManager());

		pager.setAdapter(adapter);
		pager.setDisabled(false);
		
		indicator =(TitlePageIndicator)view.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// setViewPager makes the indicator the pager's page listener, so this fragment listens
		// through the indicator, which passes page events on.
		indicator.setOnPageChangeListener(CommissionDetailFragmnet.this);
		indicator.notifyDataSetChanged();
		return view;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int item) {
		if( adapter.getCount()==0 || item == adapter.getCount()-1 ){
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}else {
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
	}

	/**
	 * Requires the host activity to be a CommissionDetailActivity; any other host makes the cast
	 * throw ClassCastException.
	 */
	public SlidingMenu getSlidingMenu() {
		return ((CommissionDetailActivity)getActivity()).getSlidingMenu();
	}

	/**
	 * Replaces every page with the given list, a null list meaning no pages, and then shows page
	 * 0.
	 */
	public void notifyDataSetChange(List<LinkedHashMap<String,LinkedHashMap<String,String>>> dataList ){
		if( dataList == null ){
			dataList  = new ArrayList<LinkedHashMap<String,LinkedHashMap<String,String>>>();
		}
		this.dataList.clear();
		this.dataList.addAll(dataList);
		LogUtil.e("dofilt_list -->>  "+dataList);
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		
		pager.setCurrentItem(0);
		// With zero or one page, page 0 is also the last page, so the rule from onPageSelected
		// gives full screen; setting the mode here keeps it right whatever page was showing
		// before.
		if( adapter.getCount() <=1 ){
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}else {
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
	}
	/**
	 * Shows exactly one page built from item, so the count becomes 1 and the touch mode always
	 * ends up full screen.
	 */
	public void notifyDataSetChange(LinkedHashMap<String,LinkedHashMap<String,String>> item ){
		if( dataList == null ){
			dataList  = new ArrayList<LinkedHashMap<String,LinkedHashMap<String,String>>>();
		}
		this.dataList.clear();
		this.dataList.add(item);
		LogUtil.e("dofilt_item --> "+item);
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();

		pager.setCurrentItem(0);
		if( adapter.getCount() <=1 ){
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}else {
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
	}
	
	/**
	 * Builds each page as a CommissionDetailItemFragment for the map at that position and reads
	 * dataList directly, so it sees every replacement made by the notify methods.
	 */
	private class DetailPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter{

		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return CommissionDetailItemFragmentBuilder.newCommissionDetailItemFragment(dataList.get(position));
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The title is the value under key name inside the entry named name; an entry without
			// that entry makes this throw NullPointerException.
			return dataList.get(position).get("name").get("name");
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.about_us;
		}

		@Override
		public int getItemPosition(Object object) {
			// pages are rebuilt on every data change
			return POSITION_NONE;
		}

		@Override
		public int getTextColorId(int position) {
			return R.color.black;
		}
		
		@Override
		public int getTextColorSelectId(int position) {
			return R.color.black;
		}
	}

}
