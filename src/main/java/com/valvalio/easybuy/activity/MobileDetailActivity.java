/*
 * Shows product parameters grouped into sections. The intent extra "data" maps each section title
 * to a map of parameter names and values. buildKeyList chooses which keys to show at both levels
 * and drops entries whose value is a null-or-empty string according to StringUtil. MyAdapter draws
 * one row per section: a title plus a nested CustomerListView filled by DetailAdapter, which draws
 * one "name:" and value line per kept entry. Rows are disabled and the selector is transparent, so
 * the list only displays data.
 */
package com.valvalio.easybuy.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MobileDetailActivity extends BaseActivity {
	
	private PullToRefreshListView mPullList;
	private Map<String, Map<String, String>> mData;
	private List<String> titleList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_refresh_list2);
		setTitle("商品参数");

		mData = (Map<String, Map<String, String>>)getIntent().getSerializableExtra("data");
		// Section order follows the key-set iteration order of the map taken from the intent.
		titleList = buildKeyList(mData);
		mPullList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullList.setAdapter(new MyAdapter());
		// A ColorDrawable with value 0 is fully transparent, so pressing a row shows no highlight.
		mPullList.getRefreshableView().setSelector(new ColorDrawable(0));
		
	}
	
	
	
	/**
	 * Takes a raw Map so the same filter serves the outer map, whose values are maps, and each
	 * inner map, whose values are strings.
	 */
	private List<String> buildKeyList(Map map){
		List<String> titles = new ArrayList<String>();
		for (Iterator it = map.keySet().iterator();it.hasNext();){
			String key = (String)it.next();
			Object objValue = map.get(key);
			// Map values skip the emptiness check, so a section is kept even when every entry
			// inside it would be filtered out.
			if(!(objValue instanceof Map)){
				if(StringUtil.isNullString((String)objValue)){
					continue;
				}
			}
			titles.add(key);
		}
		
		return titles;
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public boolean isEnabled(int position) {
			// Returning false for every position makes all section rows non-clickable.
			return false;
		}

		
		@Override
		public int getCount() {
			return titleList.size();
		}
		
		public Map<String,String> getItem(int position) {
			// Positions go through titleList, so only sections kept by buildKeyList can be shown.
			return mData.get(getTitle(position));
		}
		
		public String getTitle(int position){
			return titleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Section rows are recycled through the ViewHolder; only a new row inflates the layout
			// and looks up its views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MobileDetailActivity.this, R.layout.mobile_detail_item, null);
				
				convertView.setEnabled(false);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.list = (CustomerListView)convertView.findViewById(R.id.custome_listview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.title.setText(getTitle(position));
			// A new DetailAdapter is built on every bind, so the inner key list is recomputed for
			// whichever section the recycled row now shows.
			holder.list.setAdapter(new DetailAdapter(getItem(position)));

			return convertView;
		}
		
		private class ViewHolder {
			TextView title;
			CustomerListView list;
		}
	
	private class DetailAdapter extends BaseAdapter{
		/**
		 * Shadows the outer titleList; every method of DetailAdapter uses this per-section list.
		 */
		private List<String> titleList;
		
		private Map<String, String> mSubData;
		
		
		public DetailAdapter(Map<String, String> mSubData) {
			this.mSubData = mSubData;
			titleList = buildKeyList(this.mSubData);
		}



		@Override
		public String getItem(int position) {
			return mSubData.get(getTitle(position));
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return titleList.size();
		}
		
		public String getTitle(int position){
			return titleList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh view on every call instead of reusing convertView.
			View sub = View.inflate(MobileDetailActivity.this, R.layout.mobile_detail_list_item, null);
			TextView key = (TextView) sub.findViewById(R.id.item_name);
			TextView value = (TextView) sub.findViewById(R.id.item_value);

			key.setText(getTitle(position) + ":");
			value.setText(getItem(position));
			return sub;
		}
		
	}
	}
}
