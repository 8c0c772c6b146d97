/*
 * Lets the user pick up goods from a fair order taken from the "fairorder" extra, with one list
 * row per product and a count editor bounded by the quantity not yet taken. Every count change
 * reruns calTotalPrice, which rebuilds requestData from the rows' editors. submit sends
 * requestData, the chosen address id and the delivery type as request CG0038, then opens the
 * resulting order or order list. The receiver address comes from the app-wide address list or from
 * LocationRecActivity, the switch picks logistics or self-pickup, and the "default" extra makes
 * onCreate submit at once.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.database.LocationDBUtil;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.NumEditPop;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.MySwitch;
import com.valvalio.easybuy.views.NumEditLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0038Request;
import com.valvalio.gx.mapp.model.rsp.CG0005Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.androidquery.AQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FairOrderExtActivity
		extends BaseActivity
		implements CustomerListView.OnContentViewClickListener, AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener
{
	private CustomerListView			mListView;
	private CustomAdapter				mAdapter;
	private BigDecimal					mTotalPrice = new BigDecimal(0);
	private LocationDBUtil				mLocationUtil;
	private static final int			GETLOCATION = 10;
	private EditText					mInvoiceEdit;
	private String						mInvoiceTitle, mInvoiceType;
	private Spinner						mInvoiceTypeSpinner;
	private List<Map<String, String>>	invoiceTypeData;
	/**
	 * Time of the last accepted submit tap in milliseconds, used by submit to drop taps that
	 * follow within 1500 ms.
	 */
	private long						lastRequestTime;
	private NumEditPop					mEditPop;
	private MySwitch					mSwitch;
	/**
	 * Delivery code sent as DELIVARY_TYPE: "1" for logistics when the switch is on and "2" for
	 * self-pickup when it is off; the default matches the switch being turned on in onCreate.
	 */
	private String						delivary_type	= "1";
	private int							cartType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fair_ext_layout);
		setTitle("交易会提货");
		requestData = new ArrayList<Map<String, String>>();
		mEditPop = new NumEditPop(this);

		mOrder = (CG0009Response.Order) getIntent().getSerializableExtra("fairorder");
		if (mOrder != null) {
			mProductList = mOrder.getProducts();
		}
		// A missing order or an empty product list becomes an empty list, so the adapter's
		// getCount and getItem never see null.
		if (mProductList == null || mProductList.isEmpty()) {
			mProductList = new ArrayList<CG0009Response.Order.Product>();
		}
		mLocationUtil = new LocationDBUtil();
		mInvoiceEdit = (EditText) findViewById(R.id.order_invoice);
		mListView = (CustomerListView) findViewById(R.id.order_detail);
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.dashed_e5);
		mAdapter = new CustomAdapter();
		mListView.setAdapter(mAdapter);

		mSwitch = (MySwitch) findViewById(R.id.order_express_switch);
		mSwitch.setOnCheckedChangeListener(this);
		mSwitch.setChecked(true);

		mInvoiceTypeSpinner = (Spinner) findViewById(R.id.invoice_type_spinner);
		buildInvoiceTypeData();
		SimpleAdapter adapter = new SimpleAdapter(
				this,
				invoiceTypeData,
				android.R.layout.simple_spinner_item,
				new String[] {"title"},
				new int[] {android.R.id.text1});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mInvoiceTypeSpinner.setAdapter(adapter);
		mInvoiceTypeSpinner.setOnItemSelectedListener(this);
		mInvoiceTypeSpinner.setPrompt("选择发票类型");

		comitwithDefault = getIntent().getBooleanExtra("default", false);

		// The address and the item list are set up before the optional automatic submit, which
		// reads mAddr and requestData.
		fillData(AppUtility.getInstance().getmAddrList());
		calTotalPrice();
		if (comitwithDefault) {
			submit();
		}
	}
	private boolean	comitwithDefault;

	@Override
	public void onCheckedChanged(CompoundButton group, boolean checkedId) {
		// Switch on means logistics and off means self-pickup; the label and the code sent with
		// the order change together.
		LogUtil.e("isChecked = " + checkedId);
		if (checkedId) {
			delivary_type = "1";
			fillText(R.id.order_express_text, "物流");
		} else {
			delivary_type = "2";
			fillText(R.id.order_express_text, "自提");
		}
	}

	/**
	 * Each spinner entry shows its "title" and keeps a "value" code: index 0 is personal with "0",
	 * index 1 is company with "1".
	 */
	private void buildInvoiceTypeData() {
		invoiceTypeData = new ArrayList<Map<String, String>>();
		Map<String, String> item0 = new HashMap<String, String>();
		item0.put("title", "个人");
		item0.put("value", "0");
		invoiceTypeData.add(item0);
		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("title", "单位");
		item1.put("value", "1");
		invoiceTypeData.add(item1);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int idx, long id) {
		// idx indexes invoiceTypeData directly because the spinner's SimpleAdapter was built from
		// that same list.
		mInvoiceType = invoiceTypeData.get(idx).get("value");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private List<CG0009Response.Order.Product>	mProductList;
	private List<CG0012Response.Address>		mAddrList;
	private CG0012Response.Address				mAddr;
	private CG0009Response.Order				mOrder;

	protected void fillData(List<CG0012Response.Address> addrList) {
		// With no addresses the screen keeps mAddr null, so a later submit stops at the address
		// prompt.
		if (addrList == null || addrList.size() == 0) {
			ToastUtil.show(this, "没有地址，请添加...");
			return;
		}
		mAddrList = addrList;
		// The first address is the fallback, and the loop replaces it with the first one whose
		// isDefault is "1". For addresses A ("0"), B ("1"), C ("1") the result is B.
		this.mAddr = addrList.get(0);
		for (CG0012Response.Address address : mAddrList) {
			if ("1".equals(address.getIsDefault())) {
				this.mAddr = address;
				break;
			}
		}
		fillText(R.id.order_rec_name_num, this.mAddr.getName() + "    " + this.mAddr.getPhone());
		fillText(
				R.id.order_rec_location,
				getAddrDetail(
						this.mAddr.getProvinceid(),
						this.mAddr.getCityid(),
						this.mAddr.getAreaid(),
						this.mAddr.getAddress()));
	}

	/**
	 * 获取地址详情
	 */
	private String getAddrDetail(String provinceid, String cityid, String areaid, String address2) {
		// Province, city and area names are looked up by id in LocationDBUtil and joined to the
		// street address with no separators between them.
		String addressStr = "";
		StringBuffer detail = new StringBuffer();
		detail.append(mLocationUtil.getLocationItem("province", provinceid).getName());
		detail.append(mLocationUtil.getLocationItem("city", cityid).getName());
		detail.append(mLocationUtil.getLocationItem("area", areaid).getName());
		detail.append(address2);
		addressStr += detail.toString();

		return addressStr;
	}

	private void calTotalPrice() {
		// Only the rows the ListView currently holds as children are read, and requestData is
		// cleared first so each call rebuilds it from scratch.
		int childCount = mListView.getChildCount();
		mTotalPrice = new BigDecimal(0);
		requestData.clear();
		for (int i = 0, j = -1; i < childCount; i++) {
			View layout = mListView.getChildAt(i).findViewById(R.id.mobile_num_layout);
			if (layout == null || !(layout instanceof NumEditLayout)) {
				continue;
			}
			// j counts only children that contain a NumEditLayout, so separator views are skipped
			// and j stays the index into mProductList. With children row, separator, row,
			// separator, row, the third row gets j = 2.
			j++;
			NumEditLayout numLayout = (NumEditLayout) layout;
			if (numLayout.getCount() > 0) {
				CG0009Response.Order.Product p = mProductList.get(j);
				BigDecimal preferPrice = new BigDecimal(0);
				Map<String, String> prod = new HashMap<String, String>();
				// Each selected product becomes one item map holding the order code, its sub-order
				// id and the chosen amount as a string; rows at zero add nothing. For counts 0 and
				// 2 in two rows, requestData holds one map with amount "2" for the second product.
				prod.put("orderId", mOrder.getOrdercode());
				prod.put("subOrder", p.getSubOrderId());
				prod.put("amount", numLayout.getCount() + "");
				requestData.add(prod);
				mTotalPrice = mTotalPrice.add(preferPrice.multiply(new BigDecimal(numLayout.getCount())));
				fillText(R.id.order_total_price, MoneyUtils.formatToMoney(mTotalPrice));
			}
		}
	}

	private List<Map<String, String>>	requestData;

	public void onClick(View view) {
		switch (view.getId()) {
			// The current address list goes to LocationRecActivity under "addrs", and the choice
			// comes back in onActivityResult under GETLOCATION.
			case R.id.order_location_rec_layout:
				Bundle addrBundle = new Bundle();
				addrBundle.putSerializable(
						"addrs",
						(ArrayList<? extends java.io.Serializable>) mAddrList);
				launchForResult(LocationRecActivity.class, GETLOCATION, addrBundle);
				break;
			case R.id.order_submit:
				submit();
				break;
		}
	}

	private void submit() {
		// ignore repeated submits within 1.5 seconds
		if (System.currentTimeMillis() - lastRequestTime < 1500) {
			return;
		}
		// The timestamp is taken before the permission and content checks, so a rejected tap also
		// starts the 1.5 second window.
		lastRequestTime = System.currentTimeMillis();
		if (!checkOrderPermission()) {
			return;
		}

		// Nothing is sent unless at least one row has a positive count and an address with an id
		// other than "0" is chosen.
		if (requestData == null || requestData.isEmpty()) {
			ToastUtil.show(this, "没有选择有效的可提货商品");
			return;
		} else if (mAddr == null || "0".equals(mAddr.getAid())) {
			ToastUtil.show(this, "请填写收货人地址");
			return;
		}
		
		mInvoiceTitle = mInvoiceEdit.getText().toString();
		mJsonService.requestCG0038(this, createRequest0038(), true, new JsonService.CallBack<CG0005Response>() {

			@Override
			public void oncallback(CG0005Response response) {
				List<String> orderids = (ArrayList<String>) response.getOrderids();
				// Exactly one new order id opens that order's detail; any other result, including
				// a null list, opens the order list with all ids.
				if (orderids != null && orderids.size() == 1) {
					Bundle b = new Bundle();
					b.putString("id", orderids.get(0));
					b.putString("carttype", "" + cartType);
					launch(OrderDetailActivity2.class, b);
				} else {
					Bundle b = new Bundle();
					b.putStringArrayList("idlist", (ArrayList<String>) orderids);
					b.putString("carttype", "" + cartType);
					launch(MyOrderActivity.class, b);
				}
			}

			// A failed request leaves this screen unchanged.
			@Override
			public void onErro(GXCHeader header) {}
		});
	}

	/**
	 * The request carries the address id, requestData as item list and an expand map whose only
	 * entry is DELIVARY_TYPE.
	 */
	private CG0038Request createRequest0038() {
		CG0038Request req = new CG0038Request();
		req.setAid(mAddr.getAid());
		req.setItemList(requestData);
		
		Map<String, Object> expand = new HashMap<String, Object>();
		expand.put("DELIVARY_TYPE", delivary_type);
		req.setExpand(expand);
		return req;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the address picker is handled; the returned list replaces
		// mAddrList for the next picker launch, and the chosen address replaces mAddr.
		if (requestCode == GETLOCATION && resultCode == RESULT_OK) {
			mAddrList = (ArrayList<CG0012Response.Address>) data.getSerializableExtra("addrs");
			mAddr = (CG0012Response.Address) data.getSerializableExtra("addr");
			fillText(R.id.order_rec_name_num, mAddr.getName() + "    " + mAddr.getPhone());
			fillText(
					R.id.order_rec_location,
					getAddrDetail(
							mAddr.getProvinceid(),
							mAddr.getCityid(),
							mAddr.getAreaid(),
							mAddr.getAddress()));
		}
	}

	/**
	 * A null value leaves the view's previous text in place.
	 */
	private void fillText(int id, String value) {
		if (value != null) {
			((TextView) findViewById(id)).setText(value);
		}
	}

	private class CustomAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return mProductList.size();
		}

		@Override
		public CG0009Response.Order.Product getItem(int position) {
			return mProductList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(FairOrderExtActivity.this, R.layout.fair_ext_item, null);
				holder.img = (ImageView) view.findViewById(R.id.item_img);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.numLayout = (NumEditLayout) view.findViewById(R.id.mobile_num_layout);
				holder.img_layout = (LinearLayout) view.findViewById(R.id.the_next_img_layout);
				holder.realMoneyText = (TextView) view.findViewById(R.id.real_money_value);
				holder.realDepositText = (TextView) view.findViewById(R.id.real_deposit_value);
				holder.totalCountText = (TextView) view.findViewById(R.id.total_count_text);
				holder.usedCountCext = (TextView) view.findViewById(R.id.used_count_text);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The change listener is removed before the row is reset and attached again
			// afterwards, because a recycled view still carries the listener of its previous
			// position.
			holder.numLayout.setOnNumChangeListener(null);

			CG0009Response.Order.Product item = getItem(position);
			AQuery query = new AQuery(FairOrderExtActivity.this);
			// Loads the picture with memory and file caching, a 200 px target width, default_img
			// as placeholder and fallback, and an aspect ratio of 1 + 1/3, that is 4:3.
			query.id(holder.img).image(item.getPic(), true, true, 200, R.drawable.default_img, query.getCachedImage(R.drawable.default_img), 0,
					1 + (float) 1 / 3);

			// The colour name is appended in parentheses only when present.
			String colour = item.getColorName() != null ? "(" + item.getColorName() + ")" : "";
			holder.title.setText(item.getpName() + colour);
			holder.realMoneyText.setText(MoneyUtils.formatToMoney100(item.getPrice().longValue()));
			holder.realDepositText.setText(MoneyUtils.formatToMoney(String.valueOf(item.getExpand().get("DECODEFEE"))));
			holder.totalCountText.setText("共"+item.getCount()+"件");
			holder.usedCountCext.setText("已提"+item.getExpand().get("USED")+"件");

			// Every bind starts the row at zero, and the maximum is the bought count minus the
			// USED count from the expand map. For count 5 and USED "2" the editor allows 0 to 3.
			// USED must be numeric or Integer.valueOf throws.
			holder.numLayout.setCount(0);
			holder.numLayout.setMinNum(0);
			holder.numLayout.setMaxNum(item.getCount() -  Integer.valueOf(String.valueOf(item.getExpand().get("USED"))));

			holder.numLayout.setEditClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View editview) {
					// The popup gets the row position, the number now in the edit field and the
					// same 0 to remaining range, and onMissListener receives the position back on
					// dismiss; an empty edit field makes Integer.valueOf throw.
					mEditPop.show(
							position,
							Integer.valueOf(((EditText) editview).getText().toString()),
							0,
							getItem(position).getCount() - Integer.valueOf(String.valueOf(getItem(position).getExpand().get("USED"))),
							onMissListener);
				}
			});

			holder.numLayout.setOnNumChangeListener(new NumEditLayout.onNumChangeListener() {
				@Override
				public void onChange(int count) {
					// Any count change rebuilds requestData for all visible rows.
					calTotalPrice();
				}
			});

			// The image and the text area both open the goods detail in view mode for this
			// product's goods and SKU ids in the order's shop.
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("gdsId", getItem(position).getGdsId());
					bundle.putString("skuId", getItem(position).getSkuId());
					bundle.putString("shopId", mOrder.getShopid());
					bundle.putBoolean("isview", true);
					launch(GoodsDetailActivity2.class, bundle);
				}
			});

			holder.img_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("gdsId", getItem(position).getGdsId());
					bundle.putString("skuId", getItem(position).getSkuId());
					bundle.putString("shopId", mOrder.getShopid());
					bundle.putBoolean("isview", true);
					launch(GoodsDetailActivity2.class, bundle);
				}
			});

			return view;
		}

		class ViewHolder {
			ImageView	img;
			TextView	title;
			NumEditLayout			numLayout;
			LinearLayout			img_layout;
			TextView realMoneyText,realDepositText,totalCountText,usedCountCext;
		}
	}

	/**
	 * Receives the count chosen in NumEditPop together with the row position the popup was opened
	 * for.
	 */
	private NumEditPop.OnPopMissListener	onMissListener	= new NumEditPop.OnPopMissListener() {

																@Override
																public void onDismiss(int count, int position) {
																	LogUtil.e("count = " + count + " position = " + position);
																	// list children alternate with separator views
																	View view = mListView.getChildAt(position * 2).findViewById(R.id.mobile_num_layout);
																	((NumEditLayout) view).setCount(count);
																	// After the popup value is written into that row,
																	// requestData is rebuilt so the next submit sends
																	// it.
																	calTotalPrice();
																}
															};

	@Override
	public void onClickListener(View view, int position) {
		// Clicks reported by CustomerListView open the goods detail screen with an empty bundle.
		launch(GoodsDetailActivity2.class, new Bundle());
	}
}
