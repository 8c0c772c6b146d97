/*
 * Builds and submits an order. On create it reads the "carttype" and "default" extras and sets up
 * the invoice-type spinner. It takes the delivery address from AppUtility's cached list and shows
 * the total; when "default" is true it submits at once. submit drops taps within 1.5 seconds, runs
 * checkOrderPermission and requires an address. It then sends a CG0005 request carrying the
 * delivery type and cart type and opens either a single order or an order list. A different
 * address is chosen in LocationRecActivity and comes back through onActivityResult.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.database.LocationDBUtil;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0005Request;
import com.valvalio.gx.mapp.model.rsp.CG0005Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileFillActivity extends BaseActivity implements
		CustomerListView.OnContentViewClickListener, AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener {
	private ArrayList mProductList;
	private CG0012Response.Address mAddr;
	private List<CG0012Response.Address> mAddrList;
	private String mInvoiceTitle;
	private CustomerListView mListView;
	private EditText mInvoiceEdit;
	private EvaluationDetailActivity.CustomAdapter mAdapter;
	private LocationDBUtil mLocationUtil;
	/**
	 * Starts at zero; calTotalPrice only formats and shows this value.
	 */
	private BigDecimal mTotalPrice = new BigDecimal(0);
	private Spinner mInvoiceTypeSpinner;
	private List<Map<String, String>> invoiceTypeData;
	private String mInvoiceType;
	/**
	 * Set from the "default" extra; when true, onCreate submits right after the address is filled
	 * in.
	 */
	private boolean comitwithDefault;
	/**
	 * "1" for delivery by logistics and "2" for self-pickup, set in onCheckedChanged and sent as
	 * DELIVARY_TYPE.
	 */
	private String delivary_type = "1";

	/**
	 * Request code for LocationRecActivity, checked again in onActivityResult.
	 */
	private static final int GETLOCATION = 10;

	/**
	 * Time in milliseconds of the last submit that passed the throttle; it starts at 0, so the
	 * first submit always passes.
	 */
	private long lastRequestTime;
	/**
	 * Cart type from the intent, 0 when absent; it is sent in the request and forwarded as a
	 * string to the next screen.
	 */
	private int cartType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_fill_layout);
		setTitle("填写订单");
		cartType = getIntent().getIntExtra("carttype", 0);

		mLocationUtil = new LocationDBUtil();
		mInvoiceEdit = (EditText) findViewById(R.id.order_invoice);
		mListView = (CustomerListView) findViewById(R.id.order_detail);
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.dashed_e5);
		mListView.setOnContentViewClickLinstener(this);

		mInvoiceTypeSpinner = (Spinner) (Spinner) findViewById(R.id.invoice_type_spinner);
		// The list has to exist before the SimpleAdapter is built, because the adapter reads its
		// "title" entries.
		buildInvoiceTypeData();
		SimpleAdapter invoiceTypeAdapter = new SimpleAdapter(this,
				invoiceTypeData, android.R.layout.simple_spinner_item,
				new String[] { "title" },
				new int[] { android.R.id.text1 });
		invoiceTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mInvoiceTypeSpinner.setAdapter(invoiceTypeAdapter);
		mInvoiceTypeSpinner.setOnItemSelectedListener(this);
		mInvoiceTypeSpinner.setPrompt("选择发票类型");

		comitwithDefault = getIntent().getBooleanExtra("default", false);

		// Fills in the address before the possible automatic submit below, which needs mAddr set.
		fillData(AppUtility.getInstance().getmAddrList());
		calTotalPrice();
		if (comitwithDefault) {
			submit();
		}

	}

	/**
	 * Checked selects logistics ("1") and unchecked selects self-pickup ("2"), and the label is
	 * updated to match.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		LogUtil.e("isChecked = " + isChecked);
		if (isChecked) {
			delivary_type = "1";
			fillText(R.id.order_express_text, "物流");

		} else {
			delivary_type = "2";
			fillText(R.id.order_express_text, "自提");

		}

	}

	/**
	 * Each entry holds the shown "title" and a stored "value": position 0 gives "0" and position 1
	 * gives "1".
	 */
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

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinner position indexes invoiceTypeData directly, so this list and the adapter must
		// stay in the same order.
		mInvoiceType = invoiceTypeData.get(position).get("value");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	protected void fillData(List<CG0012Response.Address> mAddrList) {

		// With no addresses it shows a toast and returns, leaving mAddr null, so a later submit
		// stops at the address check.
		if (mAddrList == null || mAddrList.size() == 0) {
			ToastUtil.show(this, "没有地址，请添加...");
			return;
		}
		this.mAddrList = mAddrList;

		// The first address is the fallback, and the first one flagged "1" replaces it; for
		// addresses A(0), B(1), C(1) the result is B.
		mAddr = mAddrList.get(0);
		for (CG0012Response.Address addr : this.mAddrList) {
			if ("1".equals(addr.getIsDefault())) {
				mAddr = addr;
				break;
			}
		}
		fillText(R.id.order_rec_name_num, mAddr.getName() + "    "
				+ mAddr.getPhone());
		fillText(R.id.order_rec_location,
				getAddrDetail(mAddr.getProvinceid(), mAddr.getCityid(),
						mAddr.getAreaid(), mAddr.getAddress()));
	}

	private String getAddrDetail(String province, String city, String area,
			String addr) {
		// Looks up the province, city and area names in LocationDBUtil and joins them with the
		// street address, with no separators.
		return mLocationUtil.getLocationItem("province", province).getName()
				+ mLocationUtil.getLocationItem("city", city).getName()
				+ mLocationUtil.getLocationItem("area", area).getName() + addr;
	}

	private void calTotalPrice() {
		fillText(R.id.order_total_price, MoneyUtils.formatToMoney(mTotalPrice));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_location_rec_layout:

			Bundle bundle = new Bundle();
			// The current list is sent along so LocationRecActivity can show it and return an
			// updated copy.
			bundle.putSerializable("addrs", (ArrayList<CG0012Response.Address>) mAddrList);
			launchForResult(LocationRecActivity.class, GETLOCATION, bundle);
			break;
		case R.id.order_submit:

			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {

		// The timestamp is updated before the permission and address checks, so a rejected attempt
		// also starts the 1.5-second window. For example, taps at t and t+1000 ms count once,
		// while a tap at t+1600 ms goes through.
		if (System.currentTimeMillis() - lastRequestTime < 1500) {
			return;
		}
		lastRequestTime = System.currentTimeMillis();

		if (!checkOrderPermission())
			return;

		// An address whose id is "0" counts as no address.
		if (mAddr == null || "0".equals(mAddr.getAid())) {
			ToastUtil.show(this, "请填写收货人地址");
			return;
		}

		mInvoiceTitle = mInvoiceEdit.getText().toString();

		CG0005Request req = new CG0005Request();

		// Both values go as strings; cartType 0 becomes "0".
		Map<String, String> expand = new HashMap<String, String>();
		expand.put("DELIVARY_TYPE", delivary_type);
		expand.put("CARTTYPE", "" + cartType);

		req.setExpand(expand);

		mJsonService.requestCG0005(this, req,
				new JsonService.CallBack<CG0005Response>() {

					@Override
					public void oncallback(CG0005Response response) {
						List<String> orderList = (ArrayList<String>) response
								.getOrderids();
						// Exactly one order id opens its detail page; a null list or several ids
						// open MyOrderActivity with the list under "idlist".
						if (null != orderList && orderList.size() == 1) {
							Bundle bundle = new Bundle();
							bundle.putString("id", orderList.get(0));
							bundle.putString("carttype", "" + cartType);
							launch(OrderDetailActivity2.class, bundle);
						} else {
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("idlist",
									(ArrayList<String>) orderList);
							bundle.putString("carttype", "" + cartType);
							launch(MyOrderActivity.class, bundle);
						}
					}

					@Override
					public void onErro(GXCHeader header) {

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns the possibly edited list and the chosen address, and the two text
		// rows are refreshed the same way fillData does.
		if (requestCode == GETLOCATION && resultCode == Activity.RESULT_OK) {
			mAddrList = (ArrayList<CG0012Response.Address>) data
					.getSerializableExtra("addrs");
			mAddr = (CG0012Response.Address) data.getSerializableExtra("addr");
			fillText(R.id.order_rec_name_num, mAddr.getName() + "    "
					+ mAddr.getPhone());
			fillText(R.id.order_rec_location,
					getAddrDetail(mAddr.getProvinceid(), mAddr.getCityid(),
							mAddr.getAreaid(), mAddr.getAddress()));
		}
	}

	private void fillText(int viewId, String text) {
		// A null text leaves the view's current content unchanged.
		if (text != null) {
			TextView tv = (TextView) findViewById(viewId);
			tv.setText(text);
		}
	}

	@Override
	public void onClickListener(View v, int position) {

	}

}
