/*
 * Shows shipment tracking for one ordered product. onCreate reads the product, the express record
 * and the delivery address from the launching intent. It fills a list header with the product and
 * shipment details, then asks the server for the tracking entries with request CG0053. The
 * ListView carries that header plus an adapter over expressDetaillist, which the request callback
 * fills once; an empty-state label appears when the server returns no entries or an error. The
 * extras must be read before initHeadInfo and getExpressListInfo, because both dereference them
 * without null checks.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0053Request;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG0053Response;
import com.valvalio.gx.mapp.model.rsp.OrdExpress;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单物流信息
 */
public class ExpressInfoActivity extends BaseActivity {

	private TextView			mItemColor, mItemNetworkType, mItemNum;
	private ImageView			mItemPic;
	private TextView			mItemName;

	private TextView			mListEmptyMsg;

	private ListView			mListView;	
	private View				mListViewHead;

	private AQuery				mAquery;
	private OrdExpress			ordExpress;
	private ExpressInfoAdapter	mExpressAdapter;	
	
	private CG0009Response.Order.Product product;
	private String address;
	
	/**
	 * Backing list of the adapter; it starts empty, so the list shows only the header until the
	 * CG0053 callback appends the tracking entries.
	 */
	private List<CG0053Response.ExpressDetailVO> expressDetaillist = new ArrayList<CG0053Response.ExpressDetailVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_info);
		setTitle("物流信息");
		// initView runs first so the list, header and adapter exist before the header is filled
		// and before the callback calls notifyDataSetChanged.
		initView();
		
		Intent i = getIntent();
		product = (CG0009Response.Order.Product) getIntent().getSerializableExtra("product");
		ordExpress = (OrdExpress) i.getSerializableExtra("express");
		address = i.getStringExtra("address");
				
		mAquery = new AQuery(this);
				
		initHeadInfo();
		
		getExpressListInfo();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_express_info_list);

		// The header is inflated with a null parent and added before setAdapter, which ListView
		// requires for header views on older platform versions.
		mListViewHead = LayoutInflater.from(this).inflate(R.layout.list_item_express_head, null);
		mListView.addHeaderView(mListViewHead);

		mItemPic = (ImageView) mListViewHead.findViewById(R.id.iv_list_item_express_pic);
		mItemName = (TextView) mListViewHead.findViewById(R.id.tv_list_item_express_name);
		mItemColor = (TextView) mListViewHead.findViewById(R.id.tv_list_item_express_color);
		mItemNetworkType = (TextView) mListViewHead.findViewById(R.id.tv_list_item_express_network_type);
		mItemNum = (TextView) mListViewHead.findViewById(R.id.tv_list_item_express_num);
		mListEmptyMsg = (TextView) findViewById(R.id.tv_express_empty);

		mExpressAdapter = new ExpressInfoAdapter();
		mListView.setAdapter(mExpressAdapter);
		mExpressAdapter.notifyDataSetChanged();
	}

	private void initHeadInfo() {
		// AQuery loads the picture with memory and file caching and a 200 px target width, using
		// the default_img drawable both as placeholder and as fallback.
		mAquery.id(R.id.iv_list_item_express_pic).image(product.getPic(), true, true, 200, R.drawable.default_img, mAquery.getCachedImage(R.drawable.default_img), 0);
		mAquery.id(R.id.tv_list_item_express_color).text(product.getColorName());		
		mAquery.id(R.id.tv_list_item_express_num).text("数量:"+product.getCount());
		mAquery.id(R.id.tv_list_item_express_name).text(String.valueOf(product.getpName()));
		
		fillExpressInfo(R.id.tv_expresss_company, "物流公司：", ordExpress.getExpressShortName());
		fillExpressInfo(R.id.tv_expresss_code, "快递单号：", ordExpress.getExpressNo());
		fillExpressInfo(R.id.tv_expresss_sub_order_code, "子订单号：", ordExpress.getSubOrder());
		fillExpressInfo(R.id.tv_expresss_address, "送货地址：", address);
	}

	/**
	 * Each id names a container holding an item_title and item_value pair, so one helper labels
	 * all four rows; a null value shows as empty text.
	 */
	private void fillExpressInfo(int id, String title, String value) {
		View v = findViewById(id);
		TextView tvTitle = (TextView) v.findViewById(R.id.item_title);
		TextView tvValue = (TextView) v.findViewById(R.id.item_value);
		tvTitle.setText(title);
		tvValue.setText(value);
	}

	/**
	 * Holds the views of one tracking row so recycled rows skip findViewById; firstLine is hidden
	 * on the first entry only.
	 */
	static class ViewHolder {
		TextView	tvExpressMsg;
		TextView	tvExpressTime;
		View firstLine;
	}

	private class ExpressInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return expressDetaillist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {				
				convertView = LayoutInflater.from(ExpressInfoActivity.this).inflate(R.layout.list_item_express_info, null);
				holder = new ViewHolder();
				holder.tvExpressMsg = (TextView) convertView.findViewById(R.id.tv_list_item_express_msg);
				holder.tvExpressTime = (TextView) convertView.findViewById(R.id.tv_list_item_express_time);
				holder.firstLine = convertView.findViewById(R.id.first_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvExpressMsg.setText(expressDetaillist.get(position).getExpressAddress());
			holder.tvExpressTime.setText(expressDetaillist.get(position).getExpressTimeStr());
			
			// Both branches set visibility and padding because rows are recycled: a view first
			// used for entry 0 would otherwise keep its hidden line and 10 dp top padding at later
			// positions. Position is the adapter position, so the header is not counted and 0 is
			// the first tracking entry.
			if (position == 0) {
				holder.firstLine.setVisibility(View.INVISIBLE);
				convertView.setPadding(0, Density.dip2px(10.0F), 0, 0);
			} else {
				holder.firstLine.setVisibility(View.VISIBLE);
				convertView.setPadding(0, 0, 0, 0);
			}
			return convertView;
		}
	}
	
	/******************************************** 获取物流信息相关操作 **********************************************/
	/**
	 * 获取物流信息查询列表
	 */
	private void getExpressListInfo() {
		// Assigns the inherited mJsonService before use; every request field comes from the
		// express record passed in the intent.
		mJsonService = new JsonService(this);
		CG0053Request req = new CG0053Request();
		req.setExpress(ordExpress.getExpress());
		req.setExpressNo(ordExpress.getExpressNo());
		req.setProvinceCode(ordExpress.getProvinceCode());
		req.setSubOrder(ordExpress.getSubOrder());
		mJsonService.requestCG0053(this, req, true, new JsonService.CallBack<CG0053Response>() {
			@Override
			public void oncallback(CG0053Response response) {
				// A null or empty detail list leaves expressDetaillist untouched and shows the
				// empty label instead.
				if(response.getExpressDetaillist() == null || response.getExpressDetaillist().size() == 0){
					mListEmptyMsg.setVisibility(View.VISIBLE);
					return;
				}
				mListEmptyMsg.setVisibility(View.GONE);
				// Entries are appended, not replaced, so this request must run only once per
				// screen, as onCreate does.
				expressDetaillist.addAll(response.getExpressDetaillist());
				mExpressAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onErro(GXCHeader header) {
				// On a failed request the list keeps only its header and the empty label is shown.
				mListEmptyMsg.setVisibility(View.VISIBLE);
			}
		});
	}
}
