/*
 * Shows a list of goods from the injected datamap, one row per map key, each row showing an image,
 * name, price and an order count. The order-count caption depends on isWeekly. onCreateView builds
 * the pull-to-refresh list and calls fillData, which copies the keys into keyList and sets
 * OrderAdapter, wrapped in a swing-in animation adapter. OrderAdapter and onItemClick both turn a
 * row position into a key through keyList, then read that key's string map from datamap. Tapping a
 * row opens GoodsDetailActivity2 with the row's GDSID and SKUID values.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("ValidFragment")
public class MobileHotFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Each value is one goods record whose fields are read with the key constants below; both
	 * fields are filled from the fragment arguments.
	 */
	@Arg HashMap<Integer, Map<String, String>> datamap;
	@Arg boolean isWeekly;
	private PullToRefreshListView mListView;
	private AQuery mListAq;// 列表异步加载容器
	private OrderAdapter mAdapter;
	private List<Integer> keyList;
	private static final String GDS_ID = "GDSID";
	private static final String SKU_ID = "SKUID";
	/** 商品图片路径 */
	private static final String PT_PATH = "PT_PATH";
	/** 终端商品款型名称 */
	private static final String TERMINAL_NAME = "TERMINAL_NAME";
	/** 清算价 */
	private static final String CLEAR_PRICE = "CLEAR_PRICE";
	private static final String NO = "NO";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListAq = new AQuery(getActivity());
		View mView = inflater.inflate(R.layout.pull_refresh_list2, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
		mListView.getRefreshableView().setDividerHeight(1);
		// ListView.setDivider resets the divider height to the drawable's intrinsic height, so the
		// height set before it is lost and must be set again afterwards.
		mListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.dashed));
		mListView.getRefreshableView().setDividerHeight(Density.of(2));
		fillData();
		return mView;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list puts a header at position 0, so tapping the first goods row
		// gives position 1, which becomes index 0; a tap on the header gives -1 and is ignored.
		position -= 1;// 去除头部后，重新定位
		if (position < 0) {
			return;
		}
		Intent intent = new Intent(getActivity(), GoodsDetailActivity2.class);
		// getItem returns the datamap key for the row, not the record itself, so the record is
		// looked up again here.
		intent.putExtra("gdsId", datamap.get(mAdapter.getItem(position)).get(GDS_ID));
		intent.putExtra("skuId", datamap.get(mAdapter.getItem(position)).get(SKU_ID));
		launch(intent);
	}



	/** 装载数据 */
	private void fillData() {
		// With no data no adapter is set, so the list stays empty, and the refresh indicator is
		// stopped.
		if (datamap == null) {
			mListView.onRefreshComplete();
			ToastUtil.show(getActivity(), "没有数据");
			return;
		}
		// keyList must exist before the adapter is attached, because getCount and getItem read it.
		buildKeyList();
		// 装载数据
		mAdapter = new OrderAdapter();
		SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		animationAdapter.setAbsListView(mListView.getRefreshableView());
		mListView.setAdapter(animationAdapter);
		mListView.setOnItemClickListener(this);
	}



	/**
	 * Gives the keys fixed positions for the adapter; rows follow the HashMap's iteration order,
	 * not sorted key order.
	 */
	private void buildKeyList() {
		keyList = new ArrayList<Integer>();
		Set<Integer> keySet = datamap.keySet();
		for (Integer key : keySet) {
			keyList.add(key);
		}
	}

	private class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return keyList.size();
		}

		@Override
		public Integer getItem(int position) {
			return keyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.mobile_order_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				holder.price = (TextView) convertView.findViewById(R.id.item_price);
				holder.shopTitle = (TextView) convertView.findViewById(R.id.item_shoptitle);
				holder.saleLayout = (LinearLayout) convertView.findViewById(R.id.sale_count);
				holder.saleTitle = (TextView) convertView.findViewById(R.id.item_sale_title);
				holder.saleCount = (TextView) convertView.findViewById(R.id.item_sale_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> goodsinfo = datamap.get(getItem(position));
			// Binds the shared AQuery to this row view so image loading works with recycled rows.
			AQuery aq = mListAq.recycle(convertView);
			if (goodsinfo.get(PT_PATH)==null) {
				aq.id(holder.img).image(R.drawable.default_img);
			}else {
				// Loads the picture with memory and file caching at a target width of 200, showing
				// the cached default image until it arrives.
				aq.id(holder.img).image(goodsinfo.get(PT_PATH), true, true, 200, R.drawable.default_img, aq.getCachedImage(R.drawable.default_img), 0);
			}
			holder.saleLayout.setVisibility(View.VISIBLE);
			if (isWeekly) {
				holder.saleTitle.setText("最近一周订购量");

			} else {
				holder.saleTitle.setText("近一月订购量");
			}
			holder.saleCount.setText(goodsinfo.get(NO)+"");
			holder.title.setText(goodsinfo.get(TERMINAL_NAME));
			// The row layout has subtitle and shop fields that this list does not use, so they are
			// hidden.
			holder.subTitle.setVisibility(View.GONE);
			holder.shopTitle.setVisibility(View.GONE);
			// CLEAR_PRICE must hold an integer string; Long.valueOf throws NumberFormatException
			// on null or non-numeric text.
			holder.price.setText(MoneyUtils.formatToMoney100(Long.valueOf(goodsinfo.get(CLEAR_PRICE))));
			return convertView;
		}

		/**
		 * Holds the row's child views in the row's tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		class ViewHolder {
			ImageView img;
			TextView title;
			TextView subTitle;
			TextView shopTitle;
			TextView price;
			LinearLayout saleLayout;// 订购量布局
			TextView saleTitle;
			TextView saleCount;
		}
	}

}
