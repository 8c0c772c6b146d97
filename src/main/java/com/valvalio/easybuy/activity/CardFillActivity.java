/*
 * Order-filling screen for card products received in the intent extras "productlist", "saletype"
 * and "activityid". onCreate wires the product list adapter and the invoice-type spinner, then
 * picks a shipping address, sums the total and shows the remark, in that order. The address can be
 * replaced through LocationRecActivity, whose result arrives in onActivityResult. submit() checks
 * the state, builds a CG0020Request from the chosen address, invoice fields and products, and
 * opens either the order detail or the order list, depending on how many order ids come back.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.database.LocationDBUtil;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0020Request;
import com.valvalio.gx.mapp.model.rsp.CG0005Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class CardFillActivity extends BaseActivity implements
		CustomerListView.OnContentViewClickListener,
		AdapterView.OnItemSelectedListener {

	// Request code for the address picker, matched again in onActivityResult.
	private static final int GETLOCATION = 10;

	private String showCode;

	// Accumulated by calTotalPrice and never reset, so it is correct only while that method runs
	// once.
	private long mTotalPrice;
	// Time of the last accepted submit tap, used for the 1500 ms debounce in submit().
	private long lastRequestTime;

	private CustomerListView mListView;
	private CustomAdapter mAdapter;
	private String saleType;
	private String activityId;
	private List<CG0012Response.Address> mAddrList;
	private LocationDBUtil mLocationUtil;
	// Chosen shipping address; it stays null when fillData gets no addresses, and submit() then
	// refuses to send.
	private CG0012Response.Address mAddr;
	private ArrayList<CG0018Response.Product> mProductList;

	private EditText mInvoiceEdit;
	private String mInvoiceTitle;
	// Holds "0" or "1" from invoiceTypeData and stays null until the spinner reports a selection.
	private String mInvoiceType;
	private Spinner mInvoiceTypeSpinner;
	private List<Map<String, String>> invoiceTypeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_fill_layout);
		setTitle("填写订单");

		// This list must be present: the adapter's getCount and calTotalPrice both iterate it.
		mProductList = (ArrayList<CG0018Response.Product>) getIntent()
				.getSerializableExtra("productlist");
		saleType = getIntent().getStringExtra("saletype");
		activityId = getIntent().getStringExtra("activityid");
		mLocationUtil = new LocationDBUtil();

		mInvoiceEdit = (EditText)findViewById(R.id.order_invoice);
		mListView = (CustomerListView) findViewById(R.id.order_detail);
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.dashed_e5);
		mListView.setOnContentViewClickLinstener(this);
		mAdapter = new CustomAdapter();
		mListView.setAdapter(mAdapter);

		findViewById(R.id.order_express_type_layout).setVisibility(View.GONE);

		mInvoiceTypeSpinner = (Spinner) findViewById(R.id.invoice_type_spinner);
		// Must run before the SimpleAdapter is built, because that adapter reads invoiceTypeData
		// and shows each map's "title" in text1.
		buildInvoiceTypeData();
		SimpleAdapter adapter = new SimpleAdapter(this, invoiceTypeData,
				android.R.layout.simple_spinner_item, new String[] { "title" },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mInvoiceTypeSpinner.setAdapter(adapter);
		mInvoiceTypeSpinner.setOnItemSelectedListener(this);
		mInvoiceTypeSpinner.setPrompt("选择发票类型");
		
		List<CG0012Response.Address> addresses = AppUtility.getInstance().getmAddrList();
		fillData(addresses);
		calTotalPrice();
		initRemark();
	}

	// Spinner position 0 maps to value "0" and position 1 to value "1"; the value is what gets
	// sent as the invoice type.
	private void buildInvoiceTypeData() {
		invoiceTypeData = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "个人");
		map.put("value", "0");
		invoiceTypeData.add(map);

		map = new HashMap<String, String>();
		map.put("title", "单位");
		map.put("value", "1");
		invoiceTypeData.add(map);
	}

	private void initRemark() {
		// The remark row is made visible only for sale type "3".
		if ("3".equals(saleType)) {
			findViewById(R.id.order_remark_layout).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.order_remark)).setText("当前为积分兑换，具体价格为生成订单时扣减积分之后的价格");
		}
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinner position indexes invoiceTypeData directly, so the spinner order must match
		// the list order.
		mInvoiceType = invoiceTypeData.get(position).get("value");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// Caches the item's child views so a recycled row skips the findViewById lookups.
	private class ViewHolder {
		TextView title;
		TextView shopTitle;
		ImageView img;
		TextView price;
		TextView subTitle;
		TextView priceTotal;
	}

	private class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mProductList.size();
		}

		@Override
		public CG0018Response.Product getItem(int position) {
			return mProductList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A row is inflated only when there is no view to reuse, and its holder is stored as
			// the view's tag for later reuse.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = View.inflate(CardFillActivity.this,
						R.layout.mobile_order_item, null);

				holder.img = (ImageView) convertView
						.findViewById(R.id.item_img);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.subTitle = (TextView) convertView
						.findViewById(R.id.item_subtitle);
				holder.price = (TextView) convertView
						.findViewById(R.id.item_price);
				holder.priceTotal = (TextView) convertView
						.findViewById(R.id.item_price_total);
				holder.shopTitle = (TextView) convertView
						.findViewById(R.id.item_shoptitle);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Background and padding are set again on every call, so reused and new rows look the
			// same.
			convertView.setBackgroundResource(R.drawable.gray_white_seclector);
			convertView.setPadding(Density.of(10), Density.of(5),
					Density.of(10), Density.of(5));

			holder.shopTitle.setVisibility(View.GONE);

			// The count only feeds the text of the subtotal label.
			int count = getItem(position).getCount();
			
			long price = 	getItem(position).getPrice();

			holder.img.setImageResource(R.drawable.cardsim);
			holder.title.setText(getItem(position).getName());
			holder.subTitle.setVisibility(View.GONE);

			holder.price.setText(MoneyUtils.formatToMoney100(price));
			holder.priceTotal.setText("共" + count + "号码  小计：");
			
			return convertView;
		}
	}

	/**
	 * 填充收货地址，优先使用默认地址
	 */
	protected void fillData(List<CG0012Response.Address> addresses) {
		// With no addresses a toast is shown and mAddr stays unset, which later blocks submit().
		if (addresses == null || addresses.size() == 0) {
			ToastUtil.show(CardFillActivity.this, "没有地址，请添加...");
			return;
		}
		mAddrList = addresses;
		// Falls back to the first address, and the loop replaces it with the first one flagged
		// "1"; for example, from [A flag "0", B flag "1", C flag "1"] it picks B.
		mAddr = mAddrList.get(0);
		for (CG0012Response.Address address : mAddrList) {
			if ("1".equals(address.getIsDefault())) {
				mAddr = address;
				break;
			}
		}

		// 收货人地址信息
		// 姓名，电话号码
		fillText(R.id.order_rec_name_num, mAddr.getName() + "    "
				+ mAddr.getPhone());
		// 地址
		fillText(R.id.order_rec_location,
				getAddrDetail(mAddr.getProvinceid(), mAddr.getCityid(),
						mAddr.getAreaid(), mAddr.getAddress()));
	}

	private String getAddrDetail(String provinceCode, String cityCode,
			String areaCode, String addr) {
		// Joins the province, city and area names and then the street address with no separators,
		// so it needs every code to resolve in LocationDBUtil.
		return mLocationUtil.getLocationItem("province", provinceCode)
				.getName()
				+ mLocationUtil.getLocationItem("city", cityCode).getName()
				+ mLocationUtil.getLocationItem("area", areaCode).getName()
				+ addr;
	}

	private void calTotalPrice() {
		// Adds getPrice of each product once; for example, prices 1000 and 2500 give 3500 before
		// formatting.
		for (CG0018Response.Product product : mProductList) {
			mTotalPrice += product.getPrice();
		}

		fillText(R.id.order_total_price, MoneyUtils.formatToMoney100(mTotalPrice));
	}

	// Dispatches by view id: the address row opens the picker and the submit button sends the
	// order.
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_location_rec_layout:// 修改收货地址
			Bundle bundle = new Bundle();
			// The current list goes to the picker, and the result comes back to onActivityResult
			// under GETLOCATION.
			bundle.putSerializable("addrs", (ArrayList) mAddrList);
			launchForResult(LocationRecActivity.class, GETLOCATION, bundle);
			break;
		case R.id.order_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 订单提交
	 */
	private void submit() {
		// Taps within 1500 ms of the last accepted tap are ignored; for example, taps at 0 ms and
		// 1000 ms send once, and a tap at 1600 ms passes.
		if (System.currentTimeMillis() - lastRequestTime < 1500) {
			return;
		}
		// The timestamp is stored before the checks below, so a tap rejected by them still starts
		// a new debounce window.
		lastRequestTime = System.currentTimeMillis();

		if (!checkOrderPermission()) {
			return;
		}

		// An address whose aid is "0" is treated the same as having no address.
		if (mAddr == null || "0".equals(mAddr.getAid())) {
			ToastUtil.show(this, "请填写收货人地址");
			return;
		}

		mInvoiceTitle = mInvoiceEdit.getText().toString();
		
		CG0020Request request = new CG0020Request();
		request.setAid(mAddr.getAid());
		request.setInvoiceTitle(mInvoiceTitle);
		request.setInvoiceType(mInvoiceType);
		request.setSaleId(activityId);
		request.setSaleType(saleType);

		// Maps product id to package id, so products that share an id collapse into one entry,
		// with the last package winning.
		Map<String, String> map = new HashMap<String, String>();
		for (CG0018Response.Product product : mProductList) {
			map.put(product.getId(), product.getPackageid());
		}
		request.setProducts(map);

		mJsonService.requestCG0020(CardFillActivity.this, request, true,
				new JsonService.CallBack<CG0005Response>() {

					@Override
					public void oncallback(CG0005Response t) {
						List<String> ids = (List<String>) t.getOrderids();
						// Exactly one order id opens its detail; a null list, an empty list or
						// several ids open the order list with the ids.
						if (ids == null || ids.size() != 1) {
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("idlist",
									(ArrayList) ids);
							launch(MyOrderActivity.class,bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("id", ids.get(0));
							launch(OrderDetailActivity2.class, bundle);
						}
						
					}

					@Override
					public void onErro(GXCHeader header) {
						
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the address picker replaces both the list and the chosen
		// address, and then redraws the same two fields that fillData sets.
		if (requestCode == GETLOCATION && resultCode == Activity.RESULT_OK) {
			mAddrList = (List<CG0012Response.Address>) data
					.getSerializableExtra("addrs");
			mAddr = (CG0012Response.Address) data.getSerializableExtra("addr");
			// 收货人地址信息
			// 姓名，电话号码
			fillText(R.id.order_rec_name_num, mAddr.getName() + "    "
					+ mAddr.getPhone());
			// 地址
			fillText(R.id.order_rec_location,
					getAddrDetail(mAddr.getProvinceid(), mAddr.getCityid(),
							mAddr.getAreaid(), mAddr.getAddress()));
		}
	}

	// A null text leaves the view's existing text unchanged.
	private void fillText(int resId, String text) {
		if (text != null) {
			((TextView) findViewById(resId)).setText(text);
		}
	}

	/**
	 * 查看套餐信息
	 */
	@Override
	public void onClickListener(View v, int pos) {
		// The clicked position indexes the adapter's products, and their package id and card id go
		// to the package view screen.
		String packag = mAdapter.getItem(pos).getPackageid();
		String cardId = mAdapter.getItem(pos).getId();

		Bundle bundle = new Bundle();
		bundle.putString("packid", packag);
		bundle.putString("cardid", cardId);
		launch(CardPackageViewActivity.class, bundle);
	}

}
