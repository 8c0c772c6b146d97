/*
 * Displays one order's details and acts on it: it fetches the order by its code, then builds three
 * lists (products, order summary rows, shop and receiver rows) and sets up the pay, receive,
 * cancel and evaluate buttons. onCreate stores the buttons and calls refreshOrder. Its CG0009
 * callback replaces mOrder and runs initView, which calls fillData before building the adapters.
 * fillData fills dataMap and the two title lists, and the CustomAdapter2 instances read those
 * shared fields when they render. Pay, cancel and receive requests each end by calling
 * refreshOrder again, so the whole screen is rebuilt from the server's copy of the order.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.CustomerListView.OnContentViewClickListener;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0006Request;
import com.valvalio.gx.mapp.model.req.CG0009Request;
import com.valvalio.gx.mapp.model.req.CG0015Request;
import com.valvalio.gx.mapp.model.req.CG0016Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response.Order;
import com.valvalio.gx.mapp.model.rsp.CG0009Response.Order.Address;
import com.valvalio.gx.mapp.model.rsp.CG0009Response.Order.Product;
import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the content-click listener of the product list, opening a product or card-package
 * screen for the tapped row.
 */
public class OrderDetailActivity2_bak extends BaseActivity implements OnContentViewClickListener {

	/**
	 * Row labels shown on screen, which also serve as keys into dataMap and as entries in
	 * titleList1 and titleList2.
	 */
	private static final String ORDER_NUMBER = "订单号：";
	private static final String ORDER_DATE = "订单日期：";
	private static final String ORDER_STATUS = "订单状态：";
	private static final String ORDER_ZITI = "自提人：";
	private static final String ORDER_EXPRESS = "运费：";
	private static final String ORDER_PRICE = "商品金额：";
	private static final String ORDER_SHOUHO = "收货人：";
	private static final String ORDER_SHOP = "国代商：";
	/**
	 * Marker entry in titleList1 with no dataMap value; CustomAdapter2 replaces it with the view
	 * from fillReduceFee.
	 */
	private static final String ORDER_REDUCE = "REDUCE";
	
	/**
	 * Set by fillData to either ORDER_ZITI or ORDER_SHOUHO, depending on the delivery type;
	 * CustomAdapter2 renders the row with this title through fillLocation.
	 */
	private String ORDER_LOCATION = "";

	private CustomerListView mListView;
	private CustomerListView mListView1;
	private CustomerListView mListView2;
	private Button payBtn;
	private Button calBtn;
	/**
	 * When true, back navigation returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of
	 * popping this screen; the extra defaults to true when absent.
	 */
	private boolean goHome;

	/**
	 * Request code for PayWebActivity, matched again in onActivityResult.
	 */
	private static final int pay_REQUESTCODE = 12;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Current order; replaced by each successful CG0009 response and passed back to the caller
	 * through setResultOk.
	 */
	private Order mOrder;

	private CustomAdapter mAdapter;
	private CustomAdapter2 mAdapter2;

	/**
	 * Label-to-value map rebuilt by fillData and read by CustomAdapter2.getView for the text and
	 * color of each plain row.
	 */
	private HashMap<String, String> dataMap;
	private List<String> titleList1;
	private List<String> titleList2;

	/**
	 * Whether the intent carries a full order or only an "id", the screen is always rendered from
	 * a fresh CG0009 fetch; an order built from the id has only its code set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail2);
		setTitle("订单详情");
		mOrder = (Order) getIntent().getSerializableExtra("order");
		payBtn = (Button) findViewById(R.id.del_btn);
		// The title bar's right button; it is compared with the clicked view in mClickListener, so
		// it must be stored before any listener fires.
		calBtn = mTitleBar.getRightButtonView();
		if (mOrder == null) {
			mOrder = new Order();
			mOrder.setOrdercode(getIntent().getStringExtra("id"));
			goHome = getIntent().getBooleanExtra("gohome", true);
			refreshOrder();
		}else{
			goHome = getIntent().getBooleanExtra("gohome", true);
		    refreshOrder();
		}
	}

	/**
	 * Runs only after a CG0009 response. fillData must come first because the adapters built here
	 * capture titleList1 and titleList2, and the button states also depend on the refreshed order.
	 */
	private void initView() {

		fillData();

		mListView = (CustomerListView) findViewById(R.id.mlistview);
		mListView.removeAllViews();
		mListView.setHasLine(true);
		mListView.setSeparateLayout(R.layout.dashed_e5);
		mListView.setOnContentViewClickLinstener(this);
		mAdapter = new CustomAdapter();
		mListView.setAdapter(mAdapter);

		mListView1 = (CustomerListView) findViewById(R.id.list1);
		mListView1.removeAllViews();
		mAdapter2 = new CustomAdapter2(titleList1);
		mListView1.setAdapter(mAdapter2);

		mListView2 = (CustomerListView) findViewById(R.id.list2);
		mListView2.removeAllViews();
		mAdapter2 = new CustomAdapter2(titleList2);
		mListView2.setAdapter(mAdapter2);

	}

	/**
	 * Builds fresh lists on each refresh so that rows do not pile up across reloads. For example,
	 * an unpaid order with delivery type "2" gives titleList1 = number, date, status, price,
	 * freight, REDUCE and titleList2 = shop, ORDER_ZITI; catId "900" drops the shop row.
	 */
	private void fillData() {

		dataMap = new HashMap<String, String>();
		titleList1 = new ArrayList<String>();
		titleList2 = new ArrayList<String>();
		dataMap.put(ORDER_NUMBER, mOrder.getOrdercode());
		titleList1.add(ORDER_NUMBER);
		dataMap.put(ORDER_DATE, mDateFormat.format(mOrder.getCreateTime()));
		titleList1.add(ORDER_DATE);

		// Runs at this point so that the status row, when it is added, falls after the date and
		// before the price in titleList1.
		initPayStatusLayout();
		
		dataMap.put(ORDER_PRICE, MoneyUtils.formatToMoney100(mOrder.getOrderFee()));
		titleList1.add(ORDER_PRICE);
		fillText(R.id.order_price, MoneyUtils.formatToMoney100(mOrder.getTotalPrice().longValue()));
		// Order type "20" swaps only the caption beside the total price; the amount still comes
		// from getTotalPrice.
		if("20".equals(mOrder.getOrderType())){
			fillText(R.id.order_money_type, "交易会定金总额：");
		}
		// DELIVARY_TYPE "2" shows a fixed text in place of the freight and labels the receiver row
		// with ORDER_ZITI, which later hides the address line in fillLocation.
		if (mOrder.getExpand() != null
				&& "2".equals(mOrder.getExpand().get("DELIVARY_TYPE"))) {
			dataMap.put(ORDER_EXPRESS, "自提");
			ORDER_LOCATION = ORDER_ZITI;
		} else {
			dataMap.put(ORDER_EXPRESS, MoneyUtils.formatToMoney100(mOrder.getFreight()));
			ORDER_LOCATION = ORDER_SHOUHO;
		}
		titleList1.add(ORDER_EXPRESS);
		// Adds the marker for the reduction and "jifen" rows after the freight row.
		titleList1.add(ORDER_REDUCE);
		dataMap.put(ORDER_SHOP, mOrder.getShopName());
		titleList2.add(ORDER_SHOP);
		titleList2.add(ORDER_LOCATION);
		// The shop row is added first and removed here for catId "900", so titleList2 keeps only
		// the receiver row.
		if ("900".equals(mOrder.getCatId())) {
			titleList2.remove(ORDER_SHOP);
		}
	}

	/**
	 * Returns null when the order has no address. Otherwise it returns the receiver block: name
	 * and phone joined by four spaces, plus the address line unless the row title is ORDER_ZITI.
	 */
	private LinearLayout fillLocation() {
		LinearLayout recLayout = null;
		Address addr = mOrder.getAddress();
		if (addr != null) {
			recLayout = (LinearLayout) View.inflate(this,
					R.layout.order_recive_layout, null);
			fillText(recLayout, R.id.order_receive_title, ORDER_LOCATION);
			fillText(recLayout, R.id.order_rec_name_num,
					addr.getName() + "    " + addr.getPhone());
			if (ORDER_ZITI.equals(ORDER_LOCATION)) {
				((TextView) recLayout.findViewById(R.id.order_rec_location))
						.setVisibility(View.GONE);
			} else {
				((TextView) recLayout.findViewById(R.id.order_rec_location))
						.setVisibility(View.VISIBLE);
				fillText(recLayout, R.id.order_rec_location, addr.getAddress());
			}
		}
		return recLayout;
	}
	
	/**
	 * Stacks one row for each reduction entry, with the amount formatted and prefixed by "-", in
	 * the map's insertion order. It then adds one row for each entry of the "jifen" map in expand,
	 * using the value text as it stands. With no "jifen" entry, only the reduction rows are
	 * returned.
	 */
	private LinearLayout fillReduceFee() {
		LinearLayout reduceLayout = new LinearLayout(this);
		reduceLayout.setOrientation(LinearLayout.VERTICAL);
		LinkedHashMap<String, Long> reduceFeeMap = mOrder.getReduceFeeMap();
		if (reduceFeeMap != null && reduceFeeMap.size() >=0) {
			Iterator<String> keyIt = reduceFeeMap.keySet().iterator();
			while (keyIt.hasNext()) {
				String key = keyIt.next();
				View itemLayout = View.inflate(this, R.layout.order_detail_item, null);
				((TextView)itemLayout.findViewById(R.id.item_title)).setText(key+":");
				((TextView)itemLayout.findViewById(R.id.item_value)).setText("-" + MoneyUtils.formatToMoney100(reduceFeeMap.get(key).longValue()));
				reduceLayout.addView(itemLayout);
			}
		}
		if (mOrder.getExpand() == null || mOrder.getExpand().get("jifen")==null) {
			return reduceLayout;
		}
		// Unchecked cast: the "jifen" entry of expand is taken to be a String-to-String map.
		Map<String, String> jfMap = (Map<String, String>)mOrder.getExpand().get("jifen");

		Iterator<String> keyIt = jfMap.keySet().iterator();
		while (keyIt.hasNext()) {
			String key = keyIt.next();
			System.out.println("key = " + key);
			View itemLayout = View.inflate(this, R.layout.order_detail_item, null);
			((TextView)itemLayout.findViewById(R.id.item_title)).setText(key+"：");
			((TextView)itemLayout.findViewById(R.id.item_value)).setText(jfMap.get(key));
			reduceLayout.addView(itemLayout);
		}
		return reduceLayout;
	}

	/**
	 * Sets the status row and the visibility of both buttons from the pay status, the order status
	 * and the product statuses. It starts with payBtn hidden so that each refresh resets it.
	 */
	private void initPayStatusLayout() {

		String subvalue;
		subvalue = mOrder.getStatusName();
		payBtn.setVisibility(View.GONE);
		String sub_subvalue;
		// Unpaid ("0"): the status row is always added, and pay and cancel are shown only when the
		// order status is exactly "01".
		if ("0".equals(mOrder.getPayStatus())) {
			sub_subvalue = "未支付";
			dataMap.put(ORDER_STATUS, subvalue+"("+sub_subvalue+")");
			titleList1.add(ORDER_STATUS);
			calBtn.setVisibility(View.INVISIBLE);
			// 待支付
			if ("01".equals(mOrder.getStatus())) {
				subvalue = mOrder.getStatusName();
				payBtn.setText("去支付");
				payBtn.setVisibility(View.VISIBLE);
				payBtn.setOnClickListener(mClickListener);
				
				calBtn.setVisibility(View.VISIBLE);
				// Points the title button at mClickListener; its onClick treats the click as
				// cancel unless a product is in status "06".
				mTitleBar.setRightAsCustom("取消", mClickListener);
			}
		} else {
			sub_subvalue = "已支付";
			calBtn.setVisibility(View.INVISIBLE);
			// A paid order of type "20" keeps payBtn hidden with a pick-up label and adds no
			// status row; CustomAdapter.getView may show the button later, when some product still
			// has units left to pick up.
			if("20".equals(mOrder.getOrderType())
					&& "1".equals(mOrder.getPayStatus())){
				payBtn.setVisibility(View.GONE);
				payBtn.setText("提 货");
				payBtn.setOnClickListener(mClickListener);
			}else{
				// The first product in status "04" turns payBtn into the receive button. For
				// orders with a catId other than "900", a product in status "06" turns the title
				// button into evaluate.
				if (mOrder.getStatus() != null ) {
					for ( Product product : mOrder.getProducts()) {
						if ("04".equals(product.getStatus())) { // 已发货
							subvalue = mOrder.getStatusName();
							payBtn.setText("收货");
							payBtn.setOnClickListener(mClickListener);
							payBtn.setVisibility(View.VISIBLE);
							break;
						}
					}
					if (!"900".equals(mOrder.getCatId())) {
						for ( Product product : mOrder.getProducts()) {
							if ("06".equals(product.getStatus())) {
								mTitleBar.setRightAsCustom("评价", mClickListener);
								break;
							}
						}
					}
				}
				dataMap.put(ORDER_STATUS,subvalue+"("+sub_subvalue+")");
				titleList1.add(ORDER_STATUS);
			}
		}
	}

	/**
	 * Shared by payBtn and the title bar button; the title button runs either evaluation or
	 * cancel, using the same product-status test as initPayStatusLayout.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == payBtn) {
				payorreceive();
			} else if (v == calBtn) {
				if (!"900".equals(mOrder.getCatId())) {
					for ( Product product : mOrder.getProducts()) {
						if ("06".equals(product.getStatus())) {
							go2Evaluation();
							return;
						}
					}
				}
				// Cancelling only happens after the user confirms; the negative button does
				// nothing.
				DialogUtil.showYesNoAlertDialog(OrderDetailActivity2_bak.this,
						"确认取消订单", new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cancleOrder();
							}
						}, new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
			}
		}
	};

	private void go2Evaluation() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", mOrder);
		launch(EvaluationGoodsActivity.class, bundle);
	}

	/**
	 * Cancels this order alone through CG0016 and reloads it on success; the error callback is
	 * empty, so a failure leaves the screen unchanged.
	 */
	private void cancleOrder() {
		CG0016Request request = new CG0016Request();
		List<String> ids = new ArrayList<String>();
		ids.add(mOrder.getOrdercode());
		request.setOrderids(ids);
		mJsonService.requestCG0016(this, request,
				new CallBack<GXCBody>() {
					@Override
					public void oncallback(GXCBody t) {
						refreshOrder();
					}
					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	// 去支付或者确认收货
	private void payorreceive() {
		// Type "20" paid orders go to FairOrderExtActivity; this branch runs before the status
		// checks.
		if( "20".equals(mOrder.getOrderType())
				&& "1".equals(mOrder.getPayStatus())){
			Bundle bundle = new Bundle();
			bundle.putSerializable("fairorder", mOrder);
			launch(FairOrderExtActivity.class, bundle);
			return;
		}
		// Pays when the status starts with "01" and the pay status is "0". Otherwise it asks for
		// confirmation if any product is in status "04"; if none is, the click does nothing.
		if (mOrder.getStatus().startsWith("01")
				&& "0".equals(mOrder.getPayStatus())) {
			payOrder();
		} else {
			for ( Product product : mOrder.getProducts()) {
				if ("04".equals(product.getStatus())) {
					DialogUtil.showCustomAlertDialogWithMessage(
							OrderDetailActivity2_bak.this, "确认收货",
							"您的订单中有已发货的商品，是否确认收货？", "确定", "取消",
							new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									receiveOrder();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					return;
				}
			}
		}
	}

	/**
	 * Requests a payment URL for this order through CG0006 and opens it in PayWebActivity; the
	 * outcome comes back through onActivityResult.
	 */
	private void payOrder() {
		CG0006Request request = new CG0006Request();
		List<String> ids = new ArrayList<String>();
		ids.add(mOrder.getOrdercode());
		request.setOrderList(ids);
		mJsonService.requestCG0006(this, request,
				new CallBack<CG0006Response>() {
					@Override
					public void oncallback(CG0006Response t) {
						Bundle bundle = new Bundle();
						bundle.putString("payurl", t.getPayUrl());
						launchForResult(PayWebActivity.class, pay_REQUESTCODE,
								bundle);
					}
					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	/**
	 * Only RESULT_OK from the payment screen leads to a reload, and only after the user dismisses
	 * the notice, because the payment status may not be updated yet.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pay_REQUESTCODE == requestCode && RESULT_OK == resultCode) {
			DialogUtil.showOkAlertDialog(this, "提示",
					"如果您已支付成功，订单状态可能会存在延迟，请稍后查看！",
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshOrder();
						}
					});
		}
	}

	/**
	 * Sends CG0009 with this order's code alone; it is the single path by which the screen gets
	 * built or rebuilt.
	 */
	private void refreshOrder() {
		CG0009Request request = new CG0009Request();
		List<String> orderids = new ArrayList<String>();
		orderids.add(mOrder.getOrdercode());
		request.setOrderids(orderids);
		request09(request);
	}

	/**
	 * Uses only the first order in the response; an empty or null list leaves the screen
	 * unchanged.
	 */
	private void request09(CG0009Request request) {
		mJsonService.requestCG0009(this, request, true,
				new CallBack<CG0009Response>() {
					@Override
					public void oncallback(CG0009Response t) {
						if (t.getOrders() != null && t.getOrders().size() > 0) {
							Order order = t.getOrders().get(0);
							List<Product> products_new = order.getProducts();
							List<Product> products_old = mOrder.getProducts();
							// A refresh whose product count differs from the current order's is
							// logged and dropped. When the current order has no product list, as
							// with one built from an id, any count is accepted.
							if (products_old != null
									&& products_new.size() != products_old
											.size()) {
								LogUtil.e("数据不匹配!");
							} else {
								// Replaces the order, rebuilds every list and hands the new order
								// to the caller, in that order.
								mOrder = order;
								initView();
								setResultOk();
							}
						}
					}
					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	private void receiveOrder() {
		CG0015Request request = new CG0015Request();
		List<String> ids = new ArrayList<String>();
		ids.add(mOrder.getOrdercode());
		request.setOrderids(ids);
		mJsonService.requestCG0015(this, request,
				new CallBack<GXCBody>() {
					@Override
					public void oncallback(GXCBody t) {
						refreshOrder();
					}
					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	/**
	 * Skips null text, so the view keeps whatever text it had.
	 */
	private void fillText(int textViewId, String text) {
		if (text != null) {
			((TextView) findViewById(textViewId)).setText(text);
		}
	}

	private void fillText(View parent, int textViewId, String text) {
		if (text != null) {
			((TextView) parent.findViewById(textViewId)).setText(text);
		}
	}

	/**
	 * Card-package products (catId "900") open with their goods id and cbox info; other products
	 * open the goods detail screen with the goods, SKU and shop ids.
	 */
	@Override
	public void onClickListener(View view, int position) {
		Product itemProduct = mAdapter.getItem(position);
		if ("900".equals(itemProduct.getCatId())) {
			Bundle bundle = new Bundle();
			bundle.putString("packid", itemProduct.getGdsId());
			bundle.putString("cardid", itemProduct.getCboxInfo());
			launch(CardPackageViewActivity.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("gdsId", itemProduct.getGdsId());
			bundle.putString("skuId", itemProduct.getSkuId());
			bundle.putString("shopId", mOrder.getShopid());
			
			launch(GoodsDetailActivity2.class, bundle);
		}
	}

	/**
	 * Called after every successful refresh, so the caller receives the latest order even when the
	 * user leaves without acting.
	 */
	private void setResultOk() {
		Intent it = new Intent();
		it.putExtra("order", mOrder);
		setResult(RESULT_OK, it);
	}

	/**
	 * Back navigation depends on the "gohome" extra read in onCreate.
	 */
	@Override
	public void onBackPressed() {
		if (goHome) {
			Intent it = new Intent(this, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launch(it);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Product rows read straight from mOrder.getProducts(), so they show whichever order the last
	 * refresh installed.
	 */
	private class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mOrder.getProducts().size();
		}

		@Override
		public Product getItem(int position) {
			return mOrder.getProducts().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup viewGroup) {
			ViewHolder holder;
			View view = arg1;
			// Recycles row views through a ViewHolder stored as the tag, so the lookups run once
			// per inflated row.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(OrderDetailActivity2_bak.this,
						R.layout.mobile_order_item, null);
				holder.img = (ImageView) view
						.findViewById(R.id.item_img);
				holder.title = (TextView) view
						.findViewById(R.id.item_title);
				holder.subTitle = (TextView) view
						.findViewById(R.id.item_subtitle);
				holder.price = (TextView) view
						.findViewById(R.id.item_price);
				holder.price.getPaint().setFakeBoldText(false);
				holder.priceTotal = (TextView) view
						.findViewById(R.id.item_price_total);
				holder.locationLayout = (LinearLayout) view
						.findViewById(R.id.location_layout);
				holder.btn = (Button) view
						.findViewById(R.id.order_receive_btn);
				holder.nextImg = (ImageView) view
						.findViewById(R.id.the_next_img);
				holder.imemLocation = (TextView) view
						.findViewById(R.id.item_location);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			view.setBackgroundResource(R.drawable.white_gray_seclector);
			view.setPadding(Density.of(10), Density.of(5), Density.of(10),
					Density.of(5));
			Product product = getItem(position);
			// Card products use a local drawable; other products load the picture through AQuery,
			// with default_img as placeholder and fallback.
			if ("900".equals(product.getCatId())) {
				holder.img.setImageResource(R.drawable.cardsim);
			} else {
				AQuery aq = new AQuery(OrderDetailActivity2_bak.this);
				aq.id(holder.img).image(product.getPic(),
						true, true, 200, R.drawable.default_img,
						aq.getCachedImage(R.drawable.default_img), 0);
			}
			int count = product.getCount();
			String colorName = "";
			if (product.getColorName() != null) {
				colorName = "(" + product.getColorName() + ")";
			}
			holder.title.setText(product.getpName() + colorName);
			holder.subTitle.setVisibility(View.GONE);
			// A failure while formatting the price is only logged, and the price text keeps its
			// earlier value.
			try{
				holder.price.setText(MoneyUtils.formatToMoney100(product.getPrice().longValue()));
			}catch(Exception e){
				LogUtil.e(e.getMessage());
			}
			holder.priceTotal.setText("共" + count + "件" + "  小计：");

			holder.locationLayout.setVisibility(View.VISIBLE);
			try{
			String str = product.getStatusName();
			// For type "20" orders, expand "USED" is parsed as an int and appended to the status
			// text. For example, USED 1 with count 3 on a paid order appends the picked-up count
			// of 1 and makes payBtn visible. Any failure here shows a toast asking the user to log
			// in again.
			if ("20".equals(mOrder.getOrderType()) 
				&& product.getExpand() != null){
				int used = Integer.valueOf(String.valueOf(product.getExpand().get("USED")));
				str +="(已提"+used+"件)";
				if( used < product.getCount()
						&& "1".equals(mOrder.getPayStatus())){
					payBtn.setVisibility(View.VISIBLE);
				}
			}
			holder.imemLocation.setText(""+str);
			}catch(Exception e){
				ToastUtil.show(OrderDetailActivity2_bak.this, "您的订单状态可能没有正确解析，请尝试重新登陆！");
			}
			
	
			// 不显示按钮和箭头
			holder.btn.setVisibility(View.GONE);
			holder.nextImg.setVisibility(View.GONE);

			return view;
		}

		class ViewHolder {
			ImageView img;
			TextView title;
			TextView subTitle;
			TextView price;
			TextView priceTotal;
			LinearLayout locationLayout;
			Button btn;
			ImageView nextImg;
			TextView imemLocation;
		}

	}

	/**
	 * Renders a list of row titles: the receiver title and the REDUCE marker get built blocks, and
	 * any other title gets a label and value row from dataMap.
	 */
	private class CustomAdapter2 extends BaseAdapter {

		List<String> titleList;

		public CustomAdapter2(List<String> dataList) {
			titleList = dataList;
		}

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public String getItem(int position) {
			return titleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup viewGroup) {

			View view = arg1;

			// Builds a new view on every call instead of reusing arg1, because the row layouts
			// differ by title.
			if (ORDER_LOCATION.equals(getItem(position))) {
				view = fillLocation();
			} else if (ORDER_REDUCE.equals(getItem(position))) {
				view = fillReduceFee();
			} else {
				view = View.inflate(OrderDetailActivity2_bak.this,
						R.layout.order_detail_item2, null);

				((TextView) view.findViewById(R.id.item_title))
						.setText(getItem(position));

				// Values starting with "￥" are colored red, the shop row blue and the status row
				// orange; the status row also shows the guodai marker when the shop price type is
				// "01". A missing value is shown as the text "null".
				String value = dataMap.get(getItem(position));
				if ( value != null 
						&& value.startsWith("￥")) {
					((TextView) view.findViewById(R.id.item_value))
							.setTextColor(getResources().getColor(
									R.color.red_e62100));
				}
				else if ( ORDER_SHOP.equals(getItem(position))) {
					((TextView) view.findViewById(R.id.item_value))
							.setTextColor(getResources().getColor(
									R.color.blue_4169E1));
				} 
				else if (ORDER_STATUS.equals(getItem(position))) {
					((TextView) view.findViewById(R.id.item_value))
							.setTextColor(getResources().getColor(
									R.color.orange_ff6600));
					if ("01".equals(mOrder.getShopPriceType())) {
						view.findViewById(R.id.guodai).setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.guodai).setVisibility(View.GONE);
					} 
				}
				((TextView) view.findViewById(R.id.item_value)).setText(""
						+ value);
			}

			return view;
		}

	}

}
