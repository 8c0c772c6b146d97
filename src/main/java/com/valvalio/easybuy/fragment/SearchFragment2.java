/*
 * Builds a four-group expandable search menu. The first group is a fixed list of categories, the
 * second has no children, and the third and fourth are refilled from the app property map each
 * time the view is created: hot search keywords and hot shops. onCreateView fills the children
 * rows, runs the base class title and click setup, then wires the list to ExAdapter, which reads
 * the static titles and children arrays directly. A group click either lets the list expand the
 * group or opens the attention screen. A child click starts a search or order activity; hot-shop
 * clicks index into shopIds, whose order matches the children rows.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.CardPackageOrderActivity;
import com.valvalio.easybuy.activity.MobileOrderActivity;
import com.valvalio.easybuy.activity.MyAttentionActivity;
import com.valvalio.easybuy.activity.SearchActivity;
import com.valvalio.easybuy.utils.AppUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SearchFragment2 extends SearchFragment implements
		ExpandableListView.OnGroupClickListener,ExpandableListView.OnChildClickListener{
	/**
	 * The two leading spaces are dropped by getGroupView's substring(2), so they never reach the
	 * screen.
	 */
	private static final String[] titles = {"  所有分类","  我的关注","  热门搜索","  热门店铺"};
	/**
	 * This array is static, so the rows that initChilder writes into slots 2 and 3 are shared by
	 * every instance. Row 0 never changes, and row 1 stays empty, so group 1 has no children.
	 */
	private static final String[][] children = {
		{"手机分类","移动业务卡包","上网卡分类","手机配件","手机套包"}
		,new String[0]
	 	,new String[0]
		,new String[0]};
private ExpandableListView mList;
private ExpandableListAdapter adapter;
private List<String> shopIds;
public static SearchFragment2 newInstance() {
	SearchFragment2 fragment = new SearchFragment2();
	return fragment;
}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search2, null);
		mList = (ExpandableListView) view.findViewById(android.R.id.list);
		// The children rows must be filled before initList sets the adapter and expands group 3.
		initChilder();
		initTitle(view);
		initClickListener(view);
		initList();
		return view;
	}
	private void initChilder() {
		// Only the map's values become labels, and they keep the insertion order of the
		// LinkedHashMap. The keys serve only as iteration order.
		LinkedHashMap<Object, String> hotKeys = (LinkedHashMap<Object, String>) AppUtility.getInstance().getPropMap().get("SEARCH_HOTKEYS");
		if(hotKeys!=null){
			children[2] = new String[hotKeys.keySet().size()];
			Iterator<Object> keyIt = hotKeys.keySet().iterator();
			int i = 0;
			while(keyIt.hasNext()) {
				Object key = keyIt.next();
				children[2][i] = hotKeys.get(key);
				i++;
			}
		}else{
			children[2] = new String[0];
		}
		LinkedHashMap<Object, String> hotShops = (LinkedHashMap<Object, String>) AppUtility.getInstance().getPropMap().get("SEARCH_HOTSHOPS");
		if(hotShops !=null){
			children[3] = new String[hotShops.keySet().size()];
			Iterator<Object> shopIt = hotShops.keySet().iterator();
			// shopIds is created only when hot shops exist. Entry i matches children[3][i], which
			// onChildClick relies on when it indexes by childPosition.
			shopIds = new ArrayList<String>();
			int i = 0;
			while(shopIt.hasNext()) {
				Object key = shopIt.next();
				children[3][i] = buildTitle(key);
				shopIds.add(hotShops.get(key));
				i++;
			}
		}else{
			children[3] = new String[0];
		}
		
	}
	/**
	 * Strips everything up to and including the first underscore, as long as that underscore is
	 * not the first character. For example, "3_Shop" becomes "Shop", while "_Shop" is kept as is.
	 * A key that is not a String yields "".
	 */
	private String buildTitle(Object str) {
		String s="";
		if(str instanceof String){
			s = (String) str;
			int index = s.indexOf("_");
			if(index>0){
				s = s.substring(index+1);
			}
		}
		return s;
	}
	private void initList() {
		mList.setGroupIndicator(null);//无箭头
		mList.setVerticalScrollBarEnabled(false);//无滑动条
		mList.setCacheColorHint(Color.TRANSPARENT);//无划动底色
		mList.setGroupIndicator(null);//无箭头
		ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
		mList.setSelector(drawable_tranparent_);
		adapter = new ExAdapter();
		mList.setAdapter(adapter);
		mList.setOnGroupClickListener(this);
		mList.setOnChildClickListener(this);
		// Hot shops start expanded. The other groups stay collapsed until the user clicks them.
		mList.expandGroup(3);
	}
	/**
	 * Ids are plain positions and hasStableIds is false, because the rows behind groups 2 and 3
	 * are replaced whenever initChilder runs.
	 */
	public class ExAdapter extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			return titles.length;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return children[groupPosition].length;
		}
		@Override
		public String getGroup(int groupPosition) {
			return titles[groupPosition];
		}
		@Override
		public String getChild(int groupPosition, int childPosition) {
			return children[groupPosition][childPosition];
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Styling is applied only when a new TextView is created. Recycled views keep their
			// styling and only have their text reset.
			if(convertView==null){
				convertView = new TextView(getActivity());
				convertView.setBackgroundResource(R.drawable.white_gray_seclector);
				((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
				((TextView)convertView).setPadding(30, 20, 10, 20);
				((TextView)convertView).setTextSize(18);
				((TextView)convertView).setTextColor(getResources().getColor(R.color.black_090909));
				((TextView)convertView).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.the_next_level), null);
			}
			((TextView)convertView).setText(getGroup(groupPosition).substring(2));
			return convertView;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = new TextView(getActivity());
				convertView.setBackgroundResource(R.drawable.gray_white_seclector);
				((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
				((TextView)convertView).setPadding(60, 20, 10, 20);
				((TextView)convertView).setTextSize(16);
				((TextView)convertView).setTextColor(getResources().getColor(R.color.black_090909));
			}
			((TextView)convertView).setText(getChild(groupPosition, childPosition));
			return convertView;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
		
	}

	@Override
	public void search() {
		Intent it = new Intent(getActivity(),SearchActivity.class);
		it.putExtra("key", mEditText.getText().toString());
		launch(it);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Each category row opens MobileOrderActivity with a protype code, except row 1, which
		// opens the card package screen. For example, child 2 sends "300". An index outside 0–4
		// sends no protype at all.
		if(groupPosition==0){
			Bundle bundle = new Bundle();
			bundle.putString("key", mEditText.getText().toString());
			bundle.putBoolean("filt",true);
			switch(childPosition){
			case 0:
				bundle.putString("protype", "100");break;
			case 1:
				Intent it = new Intent(getActivity(),CardPackageOrderActivity.class);
				it.putExtra("filt",true);
				launch(it);
				return true;
			case 2:
				bundle.putString("protype", "300");break;
			case 3:
				bundle.putString("protype", "200");break;
			case 4:
				bundle.putString("protype", "400");break;
			default:
				break;
			}
			Intent it = new Intent(getActivity(),MobileOrderActivity.class);
			it.putExtras(bundle);
			launch(it);
		}else if(groupPosition==2){
			Intent it = new Intent(getActivity(),SearchActivity.class);
			// The hot keyword text itself is used as the search key.
			it.putExtra("key", children[groupPosition][childPosition]);
			launch(it);
		}else if(groupPosition==3){
			Intent it = new Intent(getActivity(),MobileOrderActivity.class);
			// childPosition indexes shopIds, which runs parallel to children[3].
			it.putExtra("shopId", shopIds.get(childPosition));
			launch(it);
		}
		// Returning true marks every child click as handled, including clicks in groups that
		// launch nothing.
		return true;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets ExpandableListView toggle expansion of these groups. Group 1
		// instead consumes the click and opens the attention screen.
		if(groupPosition==0||groupPosition==2||groupPosition==3){
			return false;
		}else if(groupPosition==1){
			Intent it = new Intent(getActivity(),MyAttentionActivity.class);
			launch(it);
		}
		return true;
	}
}
