/*
 * Lists order categories fetched from the server through a CG0161 request. Each returned menu
 * entry becomes an OrderType, and the entries show in a pull-to-refresh list with refreshing
 * disabled, each row pairing a name with an icon that AQuery loads. Tapping the "iot" category
 * opens WebActivity on an H5 page with a hidden title bar. Tapping any other category opens
 * MyOrderActivity and passes the category type as "query_type" and its name as "title".
 */
package com.valvalio.easybuy.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.h5.bridge.json.Navigation;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0161Request;
import com.valvalio.gx.mapp.model.rsp.CG0161Response;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyOrderTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private PullToRefreshListView mListView;
	private ItemAdapter mAdapter;
	/**
	 * Null until the first response arrives; getCount treats null as an empty list.
	 */
	private List<OrderType> orderTypes;
	private AQuery aq;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_refresh_listview);
		setTitle("我的订单");
		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mAdapter = new ItemAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(this);
		aq = new AQuery(this);
		request0161();
	}
	
	private void request0161() {
		CG0161Request request = new CG0161Request();
		// The error callback does nothing, so on failure the list stays empty.
		mJsonService.requestCG0161(this, request, true, new JsonService.CallBack<CG0161Response>() {

			@Override
			public void oncallback(CG0161Response rsp) {
				List<CG0161Response.MenuObj> list = rsp.getMenuList();
				initTypes(list);
			}
			
			@Override
			public void onErro(GXCHeader rsp) {
				
			}
		});
	}

	/**
	 * Replaces the whole list with one OrderType per menu entry, in server order, then redraws.
	 */
	private void initTypes(List<CG0161Response.MenuObj> list) {
		orderTypes = new ArrayList<OrderType>();
		for(CG0161Response.MenuObj obj:list){
			OrderType type = new OrderType(obj.getType(), obj.getName(), obj.getIconUrl());
			orderTypes.add(type);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderTypes != null ? orderTypes.size():0;
		}

		@Override
		public OrderType getItem(int position) {
			return orderTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.account_list_item, parent, false);
			}
			final OrderType item = getItem(position);
			
			ImageView iconView = (ImageView) convertView.findViewById(R.id.item_iv);
			TextView nameView = (TextView) convertView.findViewById(R.id.item_tv);
			
			final ImageView iconViewF = iconView;
			// Tags the view with the URL it should show, so the callback below can detect that the
			// row was recycled.
			iconViewF.setTag(R.id.item_iv, item.resUrl);
			// Clears a recycled row's old icon, so it shows nothing until its own bitmap arrives.
			iconViewF.setBackgroundResource(0);
			aq.recycle(iconViewF);
			aq.ajax(item.resUrl, Bitmap.class, 0, new AjaxCallback<Bitmap>(){
				
				@SuppressWarnings("deprecation")
				@Override
				public void callback(String url, Bitmap bitmap, AjaxStatus status) {
					// Drops failed loads, and late bitmaps for a URL that this view no longer
					// shows.
					if(bitmap == null || !TextUtils.equals(item.resUrl, (String) iconViewF.getTag(R.id.item_iv))){
						return;
					}
					// Marks the bitmap as high density, so the drawable scales it as an hdpi
					// image.
					bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
					BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		        	// setBackground exists from API 16; older versions use the deprecated
		        	// setBackgroundDrawable.
		        	if (Build.VERSION.SDK_INT >= 16) iconViewF.setBackground(drawable);
		            else iconViewF.setBackgroundDrawable(drawable);
				}
		     });
			
			nameView.setText(item.name);
			
			return convertView;
		}

	}
	
	/**
	 * Maps the codes "01" to "04" to string resources, and any other code to an empty string.
	 */
	private String getNameByType(String type) {
		String s = "";
		switch (type) {
		case "01":
			return getResources().getString(R.string.order_real);
		case "02":
			return getResources().getString(R.string.order_wyb);
		case "03":
			return getResources().getString(R.string.order_crowd);
		case "04":
			return getResources().getString(R.string.order_store);
		default:
			break;
		}
		return s;
	}
	
	private class OrderType {

		public OrderType(String type, String name, String resUrl) {
			super();
			this.queryType = type;
			this.name = name;
			this.resUrl = resUrl;
		}
		/**
		 * Sent to MyOrderActivity as "query_type"; the value "iot" routes to the web page instead.
		 */
		public String queryType;
		public String name;
		public String resUrl;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OrderType ot = (OrderType) parent.getItemAtPosition(position);
		Bundle b = new Bundle();

		// IOT 订单
		if(TextUtils.equals(ot.queryType, "iot")){
			// Opens a relative H5 path with a single navigation item that hides the page's title
			// bar.
			b.putString("h5Url", "/h5/modules/iot/my-requirements.html");
			List<Navigation> navigationList = new ArrayList<>();
			Navigation navigation = new Navigation();
			navigation.setItemType("title");
			navigation.setHidden(true);
			navigationList.add(navigation);
			b.putSerializable("navigation", (Serializable) navigationList);
			launch(WebActivity.class, b);
			return ;
		}

		// 其他的商城订单
		b.putString("query_type", ot.queryType);
		// MyOrderActivity uses a non-empty "title" in place of its default title.
		b.putString("title", ot.name);
		launch(MyOrderActivity.class, b);
	}
}
