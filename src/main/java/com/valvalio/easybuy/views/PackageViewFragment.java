/*
 * Fragment listing one package's key/value attributes: a pull-to-refresh list with a single row
 * titled mPackTitle, whose nested CustomerListView shows each map entry except six internal keys.
 * getInstance supplies the map and title, and onCreateView builds MyAdapter, which binds a
 * DetailAdapter over the whole map. A key is shown from the text after its first underscore, the
 * title from the text before its last hyphen, and the 单卡价格 entry is shown in red, formatted as
 * money.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data is set on fields by getInstance and also kept in the arguments, so a fragment recreated
 * through the no-argument constructor restores its map and title in onCreate.
 */
@SuppressLint("ValidFragment")
public class PackageViewFragment extends Fragment {

	private static final String ARG_TITLE = "pack_title";
	private static final String ARG_KEYS = "pack_keys";
	private static final String ARG_VALUES = "pack_values";

	private Map<String, String> mPackage;
	private PullToRefreshListView mPullList;
	private MyAdapter adapter;
	private String mPackTitle;
	private List<String> titleList;

	public static PackageViewFragment getInstance(Map<String, String> pack, String title) {
		PackageViewFragment fragment = new PackageViewFragment();
		fragment.mPackage = pack;
		fragment.mPackTitle = title;
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		// With a null map only the title is stored, so the map stays null and the detail list is
		// empty.
		if (pack != null) {
			args.putStringArrayList(ARG_KEYS, new ArrayList<String>(pack.keySet()));
			args.putStringArrayList(ARG_VALUES, new ArrayList<String>(pack.values()));
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (mPackage == null && args != null) {
			mPackTitle = args.getString(ARG_TITLE);
			ArrayList<String> keys = args.getStringArrayList(ARG_KEYS);
			ArrayList<String> values = args.getStringArrayList(ARG_VALUES);
			if (keys != null && values != null) {
				// A LinkedHashMap keeps the restored key order, which pairs keys.get(i) with
				// values.get(i).
				mPackage = new LinkedHashMap<String, String>();
				for (int i = 0; i < keys.size(); i++) {
					mPackage.put(keys.get(i), values.get(i));
				}
			}
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pull_refresh_list2, null);
		mPullList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		fillData();
		return view;
	}
	
	private void fillData() {
		// Holds exactly one title, so the outer list always has one row.
		titleList = new ArrayList<String>();
		titleList.add(mPackTitle);
		adapter = new MyAdapter();
		mPullList.setAdapter(adapter);
		// A transparent selector means tapping the row shows no highlight.
		mPullList.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Returns the keys in the map's iteration order, leaving out the ID, shop, sku, packageSys and
	 * catFirst keys; a null map gives an empty list.
	 */
	private List<String> buildTotalList(Map<String, String> dataMap) {
		List<String> list = new ArrayList<String>();
		if (dataMap == null) {
			return list;
		}
		for (String key : dataMap.keySet()) {
			if ("套餐ID".equals(key) || "shopId".equals(key) || "shopName".equals(key) || "skuId".equals(key) 
					|| "packageSys".equals(key) || "catFirst".equals(key)) {
				continue;
			}
			list.add(key);
		}
		return list;
	}

	private class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			// Every position maps to the same package map.
			return mPackage;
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.mobile_detail_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.list = (CustomerListView) convertView.findViewById(R.id.custome_listview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String title2 = getTitle(position);
			if (title2 != null) {
				// Example: "Gold-2" shows as "Gold"; a title without a hyphen is unchanged, and a
				// null title shows as "null".
				int index2 = title2.lastIndexOf("-");
				if (index2 != -1) {
					title2 = title2.substring(0, index2);
				}
			}
			holder.title.setText(title2 + "");
			// A new DetailAdapter per bind rebuilds the filtered key list from the current map.
			holder.list.setAdapter(new DetailAdapter(getItem(position)));
			return convertView;
		}

		private class DetailAdapter extends BaseAdapter {
			private Map<String, String> mSubData;
			/**
			 * Shadows the fragment's titleList; it holds the filtered map keys, not the single
			 * title.
			 */
			private List<String> titleList;

			public DetailAdapter(Map<String, String> data) {
				super();
				this.mSubData = data;
				this.titleList = buildTotalList(mSubData);
			}

			@Override
			public int getCount() {
				return titleList.size();
			}

			@Override
			public String getItem(int position) {
				return mSubData.get(getTitle(position));
			}

			public String getTitle(int position) {
				return titleList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// A new row is inflated on every call, and convertView is ignored.
				View convertView2 = View.inflate(getActivity(),
						R.layout.mobile_detail_list_item, null);
				TextView value = (TextView) convertView2
						.findViewById(R.id.item_value);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) value
						.getLayoutParams();
				params.weight = 2.5f;
				String packageId = getTitle(position);
				if (packageId != null) {
					// Example: "1_单卡价格" shows as "单卡价格"; a key without an underscore is shown
					// whole.
					int length = packageId.indexOf("_");
					if (length > -1) {
						packageId = packageId.substring(length + 1);
					}
				}
				TextView item_name = (TextView) convertView2
						.findViewById(R.id.item_name);
				item_name.setText(packageId + ":");
				String value2 = getItem(position);
				if ("单卡价格".equals(packageId)) {
					item_name.setTextColor(getResources().getColor(R.color.red_e62100));
					((TextView) convertView2.findViewById(R.id.item_value))
							.setTextColor(getResources().getColor(R.color.red_e62100));
					// The value must be numeric text, because Long.valueOf throws
					// NumberFormatException otherwise; MoneyUtils.formatToMoney100 turns it into
					// display text.
					value2 = MoneyUtils.formatToMoney100(Long.valueOf(value2));
				}
				((TextView) convertView2.findViewById(R.id.item_value))
						.setText(value2);
				return convertView2;
			}
		};

		private class ViewHolder {
			TextView title;
			CustomerListView list;
		}
	}

}
