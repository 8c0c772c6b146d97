/*
 * Renders one commission detail page from mData, a map of section names to maps of row labels and
 * values, as a list of sections that each hold a nested list of label and value rows. Section keys
 * and row keys both skip the entry named name, and both keep the insertion order of their
 * LinkedHashMap. MyAdapter makes one item per section and gives each item a fresh DetailAdapter
 * over that section's map. Each row shows its label minus the first two characters and its value
 * passed through MoneyUtils.formatToMoney.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.views.CustomerListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommissionDetailItemFragment extends BaseFragment {

	@Arg
	LinkedHashMap<String,LinkedHashMap<String,String>> mData;

	private List<String> titleList;
	private PullToRefreshListView mPullList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// buildKeyList dereferences mData, so mData must be set before the view is created;
		// titleList then fixes the section order used by MyAdapter.
		titleList = buildKeyList(mData);
		
        mPullList = (PullToRefreshListView)inflater.inflate(R.layout.pull_refresh_list2, null);
        mPullList.setAdapter(new MyAdapter());
        return mPullList;
	}

	private List<String> buildKeyList(    LinkedHashMap<String,LinkedHashMap<String,String> >  mHeaderData ){
		List<String> keyList  = new ArrayList<String>();
		for (String key :   mHeaderData.keySet() ){
			if( "name".equals(key) ){
				continue;
			}
			keyList.add(key);
		}
		return keyList;

	}
	private List<String> buildTotalList(Map<String,String> subData) {
		List<String> totalList = new ArrayList<String>();
		// A section whose value is null yields no rows instead of failing.
		if( subData == null ){
			return totalList;
		}
		for (String key : subData.keySet() ){
			if( "name".equals(key) ){
				continue;
			}
			totalList.add(key);
		}
		return totalList;
	}

	private  class MyAdapter extends BaseAdapter {

		@Override
		public boolean isEnabled(int position) {
			// Disabling every section keeps its rows from being clicked or highlighted.
			return false;
		}

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Map<String,String> getItem(int position) {
			return mData.get(getTitle(position));
		}

		public String getTitle(int position) {
			return titleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;
			if( convertView ==null ){
				holder = new ViewHolder();
				v  = View.inflate(getActivity(), R.layout.mobile_detail_item, null);
				v.setEnabled(false);
				holder.title = (TextView)v.findViewById(R.id.item_title);
				holder.list = (CustomerListView)v.findViewById(R.id.custome_listview);
				v.setTag(holder);
			}else{
				v = convertView;
				holder = (ViewHolder)convertView.getTag();
			}
			// Drops the first two characters of the key, so a key like 01Fees shows as Fees; a key
			// shorter than two characters throws StringIndexOutOfBoundsException.
			holder.title.setText(getTitle(position).substring(2));
			// A new DetailAdapter is set on every bind because a recycled row may have shown
			// another section.
			holder.list.setAdapter(new DetailAdapter(getItem(position)));
			return v;
		}
		private class ViewHolder{
			TextView title ;
			CustomerListView list;
		}

		private class DetailAdapter extends BaseAdapter{

			private Map<String, String> mSubData;
			private List<String> titleList;
			public DetailAdapter( Map<String, String> mSubData ) {
				this.mSubData = mSubData;
				titleList = buildTotalList(this.mSubData);
			}

			@Override
			public int getCount() {
				return titleList.size();
			}

			@Override
			public String getItem(int position) {
				return mSubData.get(getTitle(position) );
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			public String getTitle(int position){
				return titleList.get(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call and ignores convertView.
				View v = View.inflate(getActivity(), R.layout.mobile_detail_list_item,  null);
				TextView item_name;
				TextView item_value;
				item_name = (TextView)v.findViewById(R.id.item_name);
				item_name.setText(getTitle(position).substring(2)+":");
				item_value = (TextView)v.findViewById(R.id.item_value);
				item_value.setText(MoneyUtils.formatToMoney(getItem(position)));
				// Labels containing this text get their value colored red; the check uses the full
				// key, prefix included.
				if( getTitle(position).contains("收益") ){
					((TextView)v.findViewById(R.id.item_value)).setTextColor(getResources().getColor(R.color.red_e62100));
				}
				return v;
			}
		}

	}
}
