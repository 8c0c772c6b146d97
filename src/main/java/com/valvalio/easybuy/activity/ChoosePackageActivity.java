/*
 * Lists the package options for a product and lets the user pick one, or shows them read-only.
 * onCreate reads intent extras, and request019 fetches a map from package title to an ordered
 * detail map. fillData binds that map to MyAdapter, and each row nests a DetailAdapter with the
 * visible detail fields. A pick either updates the passed-in product, after which the title-bar
 * submit sends a CG0013 request, or returns the package fields to the caller as an activity
 * result.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.XButton;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.req.CG0019Request;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;
import com.valvalio.gx.mapp.model.rsp.CG0019Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChoosePackageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private CG0018Response.Product mProduct;
	private boolean readOnly;// 只读
	private String cardType;
	private String type;
	private String showCode;
	private Map<String, LinkedHashMap<String, String>> mData;// 数据
	private List<String> titleList;
	private PullToRefreshListView mPullList;
	private MyAdapter adapter;
	/**
	 * Title of the currently chosen package; the adapter highlights the row whose title equals it.
	 */
	private String forwodTitle;
	private View footView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_refresh_list2);
		cardType = getIntent().getStringExtra("cardType");
		readOnly = getIntent().getBooleanExtra("readOnly", false);
		if (readOnly) {
			setTitle("套餐明细");
		} else {
			setTitle("套餐选择");
		}
		type = getIntent().getStringExtra("type");
		showCode = getIntent().getStringExtra("showcode");
		forwodTitle = getIntent().getStringExtra("title");
		// When a product is passed, its own type replaces the "type" extra, and picks write into
		// this object.
		mProduct = (CG0018Response.Product) getIntent().getSerializableExtra("product");
		if (mProduct != null) {
			type = mProduct.getType();
		}
		// mData is still null on a fresh instance here, so the list is filled from the CG0019
		// response.
		if (mData == null) {
			request019();
		} else {
			fillData();
		}
	}

	@Override
	public void onClick(View arg0) {
		// Reached from the title-bar submit button set up after a pick; leaves silently without
		// permission or without a product.
		if (!checkOrderPermission()) {
			return;
		}
		if (mProduct == null) {
			return;
		}
		if (mProduct.getPackageid() == null) {
			ToastUtil.show(this, "没有选择卡包套餐");
			return;
		}
		// createRequest013 takes a list, so the single product is wrapped.
		ArrayList<CG0018Response.Product> products = new ArrayList<CG0018Response.Product>();
		products.add(mProduct);
		submit(products);
	}

	private void submit(final ArrayList<CG0018Response.Product> products) {
		CG0013Request req = createRequest013(products);
		mJsonService.requestCG0013(this, req, true,
				new JsonService.CallBack<CG0013Response>() {
					@Override
					public void oncallback(CG0013Response response) {
						// Only success navigates away; the error callback does nothing, so the
						// screen stays open.
						gotoShopCast();
						finish();
					}

					@Override
					public void onErro(GXCHeader rsp) {
					}
				});
	}

	private CG0013Request createRequest013(List<CG0018Response.Product> products) {
		CG0013Request req = new CG0013Request();
		req.setRequestType("0");
		Map<String, Object> expand = new HashMap<String, Object>();
		List<Object> params = new ArrayList<Object>();
		expand.put("params", params);
		for (CG0018Response.Product pro : products) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("shopId", pro.getShopId());
			map.put("shopName", pro.getShopName());
			map.put("gdsId", pro.getPackageid());
			map.put("skuId", pro.getSkuId());
			map.put("cBoxInfo", pro.getId());
			map.put("catId", "900");
			map.put("catFirst", pro.getCatFirst());
			map.put("amount", pro.getCount() + "");
			map.put("isCardBuy", "1");
			// Packages whose "packageSys" expand item equals "CBSS", ignoring case, get cart type
			// "05"; all others get "01".
			map.put(
					"cartType",
					"CBSS".equalsIgnoreCase((String) pro
							.getExpandItem("packageSys")) ? "05" : "01");
			// The credit flag defaults to "00" and becomes "01" only when saleType is "2". A
			// saleType of "3" instead adds the activity id and type.
			map.put("isCreditPay", "00");
			if ("2".equals(paramsMap.get("saleType"))) {
				map.put("isCreditPay", "01");
			}
			if ("3".equals(paramsMap.get("saleType"))) {
				map.put("activityId", paramsMap.get("activityId"));
				map.put("activityType", paramsMap.get("actType"));
			}
			params.add(map);
		}
		req.setExpand(expand);
		return req;
	}

	private void fillData() {
		// With no data, an empty map makes the adapter count 0 instead of failing.
		if (mData == null) {
			mData = new HashMap<String, LinkedHashMap<String, String>>();
		}
		titleList = buildKeyList(mData);
		mPullList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		adapter = new MyAdapter();
		mPullList.setAdapter(adapter);
		// A transparent selector, so row colour comes only from the highlight logic in getView.
		mPullList.getRefreshableView().setSelector(new ColorDrawable(0));
		// In read-only mode no click listener is set, so rows cannot be picked.
		if (!readOnly) {
			mPullList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clamps an out-of-range position to the last row. For example, with 3 rows, position 4
		// becomes 2; with no rows it drops to -1.
		while (position >= adapter.getCount()) {
			position--;
		}
		// Only an empty list leaves a negative position here.
		if (position < 0) {
			ToastUtil.show(this, "获取选中项失败");
			LogUtil.e("数组越界.................");
			return;
		}
		if (mProduct != null) {
			forwodTitle = adapter.getTitle(position);
			mProduct.setPackageid(adapter.getItem(position).get(
					"套餐ID"));
			mProduct.setPackageName(adapter.getTitle(position));
			mProduct.setShopId(adapter.getItem(position).get("shopId"));
			mProduct.setShopName(adapter.getItem(position).get(
					"shopName"));
			mProduct.setSkuId(adapter.getItem(position).get("skuId"));
			mProduct.setCatFirst(adapter.getItem(position).get(
					"catFirst"));
			mProduct.setExpandItem("packageSys", adapter.getItem(position).get(
					"packageSys"));
			// Price is stored under "0_单卡价格"; the "0_" prefix is stripped only for display in
			// DetailAdapter.
			String priceItem = adapter.getItem(position).get("0_单卡价格");
			long price = 0;
			try {
				price = Long.parseLong(priceItem);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Total is unit price times count, e.g. "5000" with count 2 gives 10000; an unparsable
			// price gives 0.
			mProduct.setPrice(price * mProduct.getCount());
			adapter.notifyDataSetChanged();
			// Redraws the list so the new pick is highlighted, then turns the title-bar right
			// button into submit, which calls onClick.
			mTitleBar.setRightAsSubmitButton(this);
		} else {
			// Without a product, the chosen package's fields go back to the caller as extras, with
			// the price as the raw string.
			Intent intent = new Intent();
			intent.putExtra("pid", adapter.getItem(position).get("套餐ID"));
			intent.putExtra("name", adapter.getTitle(position));
			intent.putExtra("price", adapter.getItem(position).get("0_单卡价格"));
			intent.putExtra("shopId", adapter.getItem(position).get("shopId"));
			intent.putExtra("shopName", adapter.getItem(position)
					.get("shopName"));
			intent.putExtra("skuId", adapter.getItem(position).get("skuId"));
			intent.putExtra("packageSys", adapter.getItem(position).get(
					"packageSys"));
			setResult(RESULT_OK, intent);
			onBackPressed();
		}
	}

	private void request019() {
		CG0019Request req = createRequest019();
		mJsonService.requestCG0019(this, req, true,
				new JsonService.CallBack<CG0019Response>() {
					@Override
					public void oncallback(CG0019Response response) {
						// Each key is a package title, and its value is that package's detail map.
						mData = response.getProductManageMap();
						fillData();
					}

					@Override
					public void onErro(GXCHeader rsp) {
					}
				});
	}

	private CG0019Request createRequest019() {
		CG0019Request req = new CG0019Request();
		req.setProductType(type);
		req.setShowCode(showCode);
		req.setEparchyCode(AppUtility.getInstance().getAreaId());
		// Package id comes from the params map's "gdsId", and the whole params map is also sent as
		// the "params" expand entry.
		req.setPackid((String) getParamsMap().get("gdsId"));
		req.setCardType(cardType);
		Map<String, Object> expand = new HashMap<String, Object>();
		expand.put("params", getParamsMap());
		req.setExpand(expand);
		return req;
	}

	/**
	 * Row order follows the key iteration order of the map from the response.
	 */
	private List<String> buildKeyList(
			Map<String, LinkedHashMap<String, String>> data) {
		List<String> keyList = new ArrayList<String>();
		Iterator<String> ite = data.keySet().iterator();
		while (ite.hasNext()) {
			keyList.add(ite.next());
		}
		return keyList;
	}

	/**
	 * Each row shows one package: a title bar, a nested detail list and a select button. Position
	 * maps to a title through titleList and to details through mData.
	 */
	private class MyAdapter extends BaseAdapter {
		private class ViewHolder {
			TextView title;
			CustomerListView list;
			XButton btn;
			LinearLayout titlelayout;
		}

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(ChoosePackageActivity.this,
								R.layout.mobile_detail_item, null);
				holder.titlelayout = (LinearLayout) convertView
						.findViewById(R.id.titlelayout);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.list = (CustomerListView) convertView
						.findViewById(R.id.custome_listview);
				holder.btn = (XButton) convertView.findViewById(R.id.btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The selected row is orange with its button hidden. Other rows show "选择" unless
			// read-only.
			if (getTitle(position).equals(forwodTitle)) {
				holder.titlelayout.setBackgroundResource(R.drawable.shape_mobile_title_orange);
				holder.list.setBackgroundResource(R.drawable.shape_mobile_detail_orange);
				holder.btn.setText("已选");
				holder.btn.setVisibility(View.GONE);
				holder.title.setTextColor(getResources().getColor(R.color.white));
			} else {
				holder.titlelayout.setBackgroundResource(R.drawable.shape_mobile_title);
				holder.list.setBackgroundResource(R.drawable.shape_mobile_detail);
				holder.btn.setText("选择");
				if (readOnly) {
					holder.btn.setVisibility(View.GONE);
				} else {
					holder.btn.setVisibility(View.VISIBLE);
				}
				holder.title.setTextColor(getResources()
						.getColor(R.color.black));
			}
			holder.title.setPadding(Density.dip2px(10), Density.dip2px(10),
					Density.dip2px(10), Density.dip2px(10));
			holder.titlelayout.setPadding(Density.dip2px(0),
					Density.dip2px(0), Density.dip2px(10), Density.dip2px(0));
			String title = getTitle(position);
			// Shows the title up to its last "-", e.g. "套餐A-01" displays as "套餐A".
			if (title != null) {
				title = title.substring(0, title.lastIndexOf("-"));
			}
			holder.title.setText("" + title);
			holder.list.setAdapter(new DetailAdapter(getItem(position)));
			// The button and, when editable, the whole row both route to onItemClick with a null
			// parent.
			holder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClick(null, v, position, 0);
				}
			});
			if (!readOnly) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onItemClick(null, v, position, 0);
					}
				});
			}
			return convertView;
		}

		/**
		 * Lists one package's details as name and value lines, keyed by buildTotalList so internal
		 * fields stay hidden.
		 */
		private class DetailAdapter extends BaseAdapter {

			private Map<String, String> mSubData;
			private List<String> titleList;

			public DetailAdapter(Map<String, String> subData) {
				mSubData = subData;
				titleList = buildTotalList(mSubData);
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
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call and does not reuse convertView.
				convertView = View.inflate(ChoosePackageActivity.this,
						R.layout.mobile_detail_list_item, null);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((TextView) convertView
						.findViewById(R.id.item_value)).getLayoutParams();
				// Widens the value column relative to the name column.
				lp.weight = 2.5f;
				String key = getTitle(position);
				if (key != null) {
					// Drops everything up to the first "_", so "0_单卡价格" is labelled "单卡价格".
					int index = key.indexOf("_");
					if (index > -1) {
						key = key.substring(index + 1);
					}
				}
				((TextView) convertView.findViewById(R.id.item_name))
						.setText(key + ":");
				String value = getItem(position);
				if ("单卡价格".equals(key)) {
					((TextView) convertView.findViewById(R.id.item_name))
							.setTextColor(getResources().getColor(
									R.color.red_e62100));
					((TextView) convertView.findViewById(R.id.item_value))
							.setTextColor(getResources().getColor(
									R.color.red_e62100));
					// The price is shown in red and formatted by MoneyUtils.formatToMoney100. If
					// it fails to parse as a long, the raw string is shown.
					try {
						value = MoneyUtils.formatToMoney100(Long
								.parseLong(value));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				((TextView) convertView.findViewById(R.id.item_value))
						.setText(value);
				return convertView;
			}

		}
	}

	/**
	 * 绘制条目明细时要显示的key列表
	 */
	private List<String> buildTotalList(Map<String, String> detailMap) {
		List<String> keyList = new ArrayList<String>();
		// A null map yields no keys, so the detail list is empty.
		if (detailMap == null) {
			return keyList;
		}
		Iterator<String> ite = detailMap.keySet().iterator();
		while (ite.hasNext()) {
			String key = ite.next();
			// These keys are read by onItemClick but left out of the detail list.
			if ("套餐ID".equals(key) || "shopId".equals(key)
					|| "shopName".equals(key) || "skuId".equals(key)
					|| "packageSys".equals(key) || "catFirst".equals(key)) {
				continue;// 隐藏套餐ID、商家ID、商家名称等内部字段
			}
			keyList.add(key);
		}
		return keyList;
	}

}
