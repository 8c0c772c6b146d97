/*
 * Shows one order's details, fetched with a CG0009 request, and runs the actions the order allows.
 * onCreate takes the order from the Intent, or builds a stub holding only codes, and starts
 * refreshOrder; initView then hides the content until a response arrives. request09 replaces the
 * shared mOrder with the first order returned, fillData redraws every section and the activity's
 * result is set to RESULT_OK. Buttons built by OrderUtils.initButtons send clicks to
 * mClickListener, which chooses cancel, pay, refund, receipt, express, evaluation and other
 * screens by button id and order status. Most server actions end by calling refreshOrder again, so
 * every fill method and adapter must read mOrder afresh each time.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.OrderUtils;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomDialog;
import com.valvalio.easybuy.views.CustomProgressDialog;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0006Request;
import com.valvalio.gx.mapp.model.req.CG0009Request;
import com.valvalio.gx.mapp.model.req.CG0015Request;
import com.valvalio.gx.mapp.model.req.CG0016Request;
import com.valvalio.gx.mapp.model.req.CG0075Request;
import com.valvalio.gx.mapp.model.req.CG0079Request;
import com.valvalio.gx.mapp.model.req.CG0099Request;
import com.valvalio.gx.mapp.model.req.CG0160Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG0075Response;
import com.valvalio.gx.mapp.model.rsp.CG0079Response;
import com.valvalio.gx.mapp.model.rsp.CG0099Response;
import com.valvalio.gx.mapp.model.rsp.CG0160Response;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements CustomerListView.OnContentViewClickListener so that a tap on a goods row arrives in
 * onClickListener with the row index, which is then looked up in mGoodsAdapter.
 */
public class OrderDetailActivity2 extends BaseActivity implements
		CustomerListView.OnContentViewClickListener {

	/**
	 * Row label prefixes: ORDER_DATE prefixes the creation time in fillTime, and ORDER_PRICE and
	 * ORDER_EXPRESS name the first two rows built by buildPriceList.
	 */
	private static final String ORDER_STATUS = "订单状态：";
	private static final String ORDER_SHOP = "国代商：";
	private static final String ORDER_PRICE = "商品金额：";
	private static final String ORDER_EXPRESS = "运费：";

	private static final String ORDER_SHOUHO = "收货人：";
	private static final String ORDER_ZITI = "自提人：";

	private static final String ORDER_NUMBER = "订单号：";
	private static final String ORDER_DATE = "下单时间：";
	private static final String ORDER_REDUCE = "REDUCE";

	/**
	 * Request codes for launchForResult; onActivityResult reloads the order only for
	 * ORDER_ADDR_REQUESTCODE and REQUEST_EVAL, and only when the result is RESULT_OK.
	 */
	private static final int pay_REQUESTCODE = 12;
	private static final int pay_CROWD_REQUESTCODE = 13;
	private static final int ORDER_ADDR_REQUESTCODE = 14;
	private static final int REQUEST_EVAL = 15;
	/**
	 * Caps the goods rows of a Wyb order: with 8 products GoodsAdapter shows 5, and updateMore
	 * reveals the "more" link that opens the activation screen listing the rest.
	 */
	private static final int WYB_MAX_COUNT = 5;

	private String ORDER_LOCATION = "";
	/**
	 * The order being shown; each successful CG0009 response replaces it whole, and all fill
	 * methods, both adapters and the click handlers read it.
	 */
	private CG0009Response.Order mOrder;

	private TextView button1;
	private TextView button2;
	private View buttons_layout;

	private CustomProgressDialog cashierProgressDialog;

	private CustomerListView mGoodsListView, mPriceListView;

	/**
	 * date format
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Read from the "gohome" extra, defaulting to true; onBackPressed uses it to choose between
	 * returning to MainActivity and a normal back.
	 */
	private boolean goHome;

	/**
	 * Rebuilt each time updatePayOfflinePic finds image names; OfflinePiclistener searches it to
	 * map a tapped ImageView back to its URL.
	 */
	private List<PayOfflineInfo> payOfflineInfoList;

	private GoodsAdapter mGoodsAdapter;

	/**
	 * Backing list of mPriceAdapter; buildPriceList clears and refills it on every fillData run.
	 */
	private List<Item> mPriceItems = new ArrayList<Item>();
	private PriceAdapter mPriceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail3);

		// A caller-supplied title wins; an absent or empty "title" extra falls back to the default
		// order-detail title.
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = "订单详情";
		}
		setTitle(title);

		Intent intent = getIntent();
		// When no full order is passed, only identifying fields are set here and everything else
		// comes from the CG0009 reply.
		mOrder = (CG0009Response.Order) intent.getSerializableExtra("order");

		if (mOrder == null) {
			mOrder = new CG0009Response.Order();

			// A crowd_id produces a stub crowd of type "1" so refreshOrder can send the crowd type
			// and id if isCrowd treats this order as a crowd order.
			String crowd_id = intent.getStringExtra("crowd_id");
			if (!TextUtils.isEmpty(crowd_id)) {
				mOrder.setOrdercode(crowd_id);

				CG0009Response.Crowd crowd = new CG0009Response.Crowd();
				crowd.setCrowdId(crowd_id);
				crowd.setType("1");
				mOrder.setCrowd(crowd);
			}

			// When an "id" extra is present it becomes the order code, replacing the crowd_id set
			// above. The attached crowd object still carries crowd_id.
			String id = intent.getStringExtra("id");
			if (!TextUtils.isEmpty(id)) {
				mOrder.setOrdercode(id);
			}
			// The query type travels inside the stub order; with a passed-in order the order's own
			// value is used.
			mOrder.setQueryType(intent.getStringExtra("query_type"));

			goHome = intent.getBooleanExtra("gohome", true);
			refreshOrder();
		} else {
			// Same as the other branch: a passed-in order is still reloaded from the server by its
			// order code, so the shown data is always the fresh reply.
			goHome = intent.getBooleanExtra("gohome", true);
			refreshOrder();
		}

		// initView runs after refreshOrder has started, so fillData depends on the views and
		// adapters being bound by the time the CG0009 reply is handled.
		initView();
	}

	/**
	 * Binds the views, attaches the goods and price adapters that read mOrder and mPriceItems,
	 * prepares the cashier progress dialog and hides the content until data arrives.
	 */
	private void initView() {
		button1 = (TextView) findViewById(R.id.button1);
		button2 = (TextView) findViewById(R.id.button2);
		buttons_layout = findViewById(R.id.action_button_layout);

		mGoodsListView = (CustomerListView) findViewById(R.id.goods_list);
		mPriceListView = (CustomerListView) findViewById(R.id.price_list);

		mGoodsListView.setOnContentViewClickLinstener(this);

		mGoodsAdapter = new GoodsAdapter();
		mGoodsListView.setAdapter(mGoodsAdapter);

		mPriceAdapter = new PriceAdapter();
		mPriceListView.setAdapter(mPriceAdapter);

		// This dialog is shown only while a CG0006 cashier request is in flight and is dismissed
		// in both callbacks of payOrderCashier.
		cashierProgressDialog = CustomProgressDialog.createDialog(this,
				R.layout.go_cashier_progress_bar);
		ProgressBar progressBar = (ProgressBar) cashierProgressDialog
				.findViewById(R.id.cashier_progressBar);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.pay_cashier_progress_drawable));

		// Content stays hidden until fillData calls showView(true); if no order is ever returned
		// the screen stays blank.
		showView(false);
	}

	private void showView(boolean show) {
		if (show) {
			findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.scrollview).setVisibility(View.GONE);
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Self-pickup order when the expand map's DELIVARY_TYPE is "2"; a null expand map gives false,
	 * so the order is treated as delivered.
	 */
	private boolean isZiti() {
		return mOrder.getExpand() != null
				&& "2".equals(mOrder.getExpand().get("DELIVARY_TYPE")); // 是否为自提订单
	}

	private boolean isCrowd() {
		return OrderUtils.isCrowd(mOrder);
	}

	/**
	 * Runs after every successful CG0009 reply; views keep what an earlier run set, which is why
	 * methods such as fillCancelRemark set both visible and gone.
	 */
	private void fillData() {
		showView(true);

		fillOrderCode();
		fillCrowdStatus();
		fillLocation();
		fillShop();
		fillGoods();
		fillPrice();
		fillCancelRemark();
		fillTime();

		updatePayOfflineCredential();
		updateOrderStatus();
		updateMore();
	}

	/**
	 * 显示取消备注
	 */
	private void fillCancelRemark() {
		// An empty or null cancel remark hides the whole remark row instead of showing an empty
		// label.
		String cancelRemark = mOrder.getCancelRemark();
		if (!TextUtils.isEmpty(cancelRemark)) {
			View cancelLayout = findViewById(R.id.cancel_remark_layout);
			cancelLayout.setVisibility(View.VISIBLE);
			fillText(R.id.cancel_remark, cancelRemark);
		} else {
			View cancelLayout = findViewById(R.id.cancel_remark_layout);
			cancelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Crowd orders show the crowd id as the main number and the real order code as a sub-number;
	 * other orders show only the order code.
	 */
	private void fillOrderCode() {
		if (isCrowd()) {
			fillText(R.id.order_num_title, "众筹单编号：");
			fillText(R.id.order_num, mOrder.getCrowd().getCrowdId());
			fillCrowdOrderCode();
		} else {
			fillText(R.id.order_num, mOrder.getOrdercode());
		}
	}

	private void fillCrowdOrderCode() {
		// 众筹
		View order_sub_num_layout = findViewById(R.id.order_sub_num_layout);
		order_sub_num_layout.setVisibility(View.VISIBLE);
		String crowdType = mOrder.getCrowd().getType();
		String title = "";
		String num = mOrder.getOrdercode();

		// Type "1" labels the sub-number as the deposit order and "2" as the final-payment order;
		// any other type leaves the title empty while the number is still filled.
		switch (crowdType) {
		case "1":
			// 定金
			title = "定金订单编号：";
			break;
		case "2":
			// 尾款
			title = "尾款订单编号：";
			break;
		}
		fillText(R.id.order_sub_num_title, title);
		fillText(R.id.order_sub_num, num);
	}

	/**
	 * The crowd tracking block appears only when the crowd has at least one process entry, which
	 * keeps the get(0) in buildCrowdProcessNew within range.
	 */
	private void fillCrowdStatus() {
		if (isCrowd()) {
			View crowdStatusLayout = findViewById(R.id.order_detail_crowd_layout);

			List<CG0009Response.Crowd.CrowdOrderMessageVO> list = mOrder.getCrowd()
					.getCrowdProcessList();
			if (list != null && list.size() > 0) {
				crowdStatusLayout.setVisibility(View.VISIBLE);
				// Tapping the block opens OrderCrowdInfoActivity with the whole order.
				crowdStatusLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("order", mOrder);
						launch(OrderCrowdInfoActivity.class, bundle);
					}
				});

				List<String> dataList = buildCrowdProcessNew();
				CrowdStatusAdapter adapter = new CrowdStatusAdapter(dataList);

				CustomerListView crowdProcessListView = (CustomerListView) crowdStatusLayout
						.findViewById(R.id.crowd_status_list);
				crowdProcessListView.setAdapter(adapter);
			}
		}
	}

	/**
	 * 构建众筹处理详情
	 *
	 * @return
	 */
	public List<String> buildCrowdProcessNew() {
		// Uses only the first process entry and returns four lines in order: crowd status,
		// processing message, operator, and time. Callers must check that the process list is
		// non-empty.
		CG0009Response.Crowd.CrowdOrderMessageVO message = mOrder.getCrowd().getCrowdProcessList().get(0);
		List<String> list = new ArrayList<>();

		list.add("众筹单跟踪：" + mOrder.getCrowd().getStatus());
		list.add("处理信息：" + message.getDealMessage());
		list.add("操作人：" + message.getDealStaff());
		list.add(message.getDealTime());
		return list;
	}

	/**
	 * 显示更多。。
	 */
	private void updateMore() {
		// Only Wyb orders with more than WYB_MAX_COUNT products get the link; for example, 6
		// products shows it, 5 does not.
		if (isWyb(mOrder)) {
			List<CG0009Response.Order.Product> products = mOrder.getProducts();
			if (products != null && products.size() > WYB_MAX_COUNT) {
				View moreView = findViewById(R.id.more);
				moreView.setVisibility(View.VISIBLE);
				moreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goActivateWyb();
					}
				});
			}
		}
	}

	/**
	 * Prefixes the creation time, formatted as yyyy-MM-dd HH:mm:ss, with the order-time label.
	 */
	private void fillTime() {
		fillText(R.id.order_time, ORDER_DATE
				+ mDateFormat.format(mOrder.getCreateTime()));
	}

	/**
	 * Rebuilds the price rows before notifying the adapter so the list redraws from the new items;
	 * deposit orders relabel the total as the deposit amount.
	 */
	private void fillPrice() {
		buildPriceList();
		mPriceAdapter.notifyDataSetChanged();
		
		// 定金单显示定金额
		if (OrderUtils.isCrowdDingjin(mOrder)) {
			fillText(R.id.order_money_type,"定金额：");
		}
		
		// The total uses the same formatToMoney100 formatting as the rows.
		fillText(R.id.order_price, MoneyUtils.formatToMoney100(mOrder.getTotalPrice()));
	}

	/**
	 * Builds rows in this order: goods amount, freight (or the pickup text), then reduction rows
	 * and points rows. Deposit orders hide the list, but the rows are still built.
	 */
	private void buildPriceList() {
		if (OrderUtils.isCrowdDingjin(mOrder)) {
			mPriceListView.setVisibility(View.GONE);
		}
		
		// Clearing is needed because fillData runs after each refresh; without it the rows would
		// pile up.
		mPriceItems.clear();
		Item item = new Item();
		item.setName(ORDER_PRICE);
		item.setValue(MoneyUtils.formatToMoney100(mOrder.getOrderFee()));

		mPriceItems.add(item);

		item = new Item();
		item.setName(ORDER_EXPRESS);// 运费，自提订单显示“自提”
		// Pickup orders show the pickup text in place of a freight amount.
		if (isZiti()) {
			item.setValue("自提");
		} else {
			item.setValue(MoneyUtils.formatToMoney100(mOrder.getFreight()));
		}
		mPriceItems.add(item);

		buildReduceList(mPriceItems);
	}

	private void fillGoods() {
		mGoodsAdapter.notifyDataSetChanged();
	}

	private void fillShop() {
		if (isCrowd()) {
			// 众筹
			String crowdType = mOrder.getCrowd().getType();
			View shopLayout = findViewById(R.id.order_shop_layout);
			shopLayout.setVisibility(View.GONE);
			// For crowd orders the shop row starts hidden and is shown for final-payment type "2",
			// or for other types when a shop name exists; non-crowd orders keep the row's current
			// visibility.
			if (TextUtils.equals(crowdType, "2")) {
				// 尾款单显示
				shopLayout.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(mOrder.getShopName())){
				// 其他只有有国代商的时候显示
				shopLayout.setVisibility(View.VISIBLE);
			}
			// 不显示订单状态
			findViewById(R.id.order_status).setVisibility(View.GONE);
		}

		// fillText ignores null, so a null shop name keeps the old text. The status line uses
		// Constants.getOrderActiveStatusName for Wyb orders and the plain status name otherwise;
		// for crowd orders it is filled but hidden.
		fillText(R.id.shop_name, mOrder.getShopName());

		// 订单状态
		fillText(R.id.order_status,
				isWyb(mOrder) ? Constants.getOrderActiveStatusName(
						mOrder.getStatus(), mOrder.getStatusName(),
						mOrder.getActiveStatus()) : mOrder.getStatusName());

		// The guodai badge appears only when the shop price type is "01".
		if ("01".equals(mOrder
				.getShopPriceType())) {
			findViewById(R.id.guodai).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.guodai).setVisibility(View.GONE);
		}
		// Set again on every fill; each call replaces the previous listener.
		findViewById(R.id.shop_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goShop();
			}
		});
	}

	/**
	 * Opens the shop screen with the shop id and uses the shop name as its title.
	 */
	private void goShop() {
		Bundle b = new Bundle();

		b.putString("shopId",
				mOrder.getShopid());
		b.putString("title", mOrder.getShopName());

		launch(ShopDetailActivity.class, b);
	}

	/**
	 * A null address returns at once, leaving the name, phone and address views as they were.
	 */
	private void fillLocation() {
		CG0009Response.Order.Address addr = mOrder.getAddress();
		if (addr == null) {
			return;
		}

		fillText(R.id.name, addr.getName());
		fillText(R.id.phone, addr.getPhone());

		View view = findViewById(R.id.address);
		String address = addr.getAddress();
		// Crowd orders show the address whenever it is non-empty, ignoring pickup; other orders
		// hide it for pickup or when it is empty.
		if (isCrowd()) {
			// 众筹，只有在收货地址不为空的情况下进行显示。
			if (TextUtils.isEmpty(address)) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				fillText(R.id.address, address);
			}
		} else {
			// 自提不需要显示地址
			if (isZiti()) {
				view.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(address)) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
					fillText(R.id.address, address);
				}
			}

		}
	}

	/**
	 * Each reduction entry becomes a row in the map's insertion order. A positive fee gets a minus
	 * sign and a negative one is shown as its absolute value with no sign: 500 gives "-" plus
	 * format(500), and -300 gives format(300).
	 */
	private void buildReduceList(List<Item> list) {
		LinkedHashMap<String, Long> reduceFeeMap = mOrder.getReduceFeeMap();
		if (reduceFeeMap != null && reduceFeeMap.size() >= 0) {
			for (String key : reduceFeeMap.keySet()) {
				Item item = new Item();
				item.setName(key + "：");

				long fee = reduceFeeMap.get(key);
				if (fee < 0) {
					item.setValue(MoneyUtils.formatToMoney100(-fee));
				} else {
					item.setValue("-" + MoneyUtils.formatToMoney100(fee));
				}

				list.add(item);
			}
		}

		// Points details sit in the expand map under "jifen" as a string map, cast unchecked; each
		// key becomes a row label ending in an ASCII colon, with its value shown as is.
		if (mOrder.getExpand() != null && mOrder.getExpand().get("jifen") != null) {
			Map<String, String> jifenInfo = (Map<String, String>) mOrder.getExpand().get("jifen");

			Set<String> keySet = jifenInfo.keySet();
			for (String key : keySet) {
				Item item = new Item();
				item.setName(key + ":");
				item.setValue(jifenInfo.get(key));
				list.add(item);
			}

		}
	}

	/**
	 * The status tip is hidden for real final-payment crowd orders; OrderUtils.initButtons builds
	 * the action buttons, which route clicks to mClickListener.
	 */
	private void updateOrderStatus() {
		boolean showTip = !OrderUtils.isCrowdWeikuanReally(mOrder);
		OrderUtils.initButtons(buttons_layout, mOrder, mClickListener,
				showPayOffline(), 0, showTip);
	}

	/**
	 * Offline payment is offered only when all hold: the order is not a real final-payment crowd
	 * order, the second status is not "0200", the status is "01", and the order's offline flag is
	 * set.
	 */
	private boolean showPayOffline() {
		String status = mOrder.getStatus();
		return !OrderUtils.isCrowdWeikuanReally(mOrder)
				&& !TextUtils.equals("0200",
						mOrder.getOrderTwoStatus())
				&& TextUtils.equals("01", status)
				&& canPayOffline();
	}

	private boolean canPayOffline() {
		return mOrder.isOfflineFlag();
	}

	/**
	 * Shows the uploaded payment images, then the remark row; the divider and remark row are shown
	 * or hidden together.
	 */
	private void updatePayOfflineCredential() {
		updatePayOfflinePic();

		View payCredentail = findViewById(R.id.pay_offline_credentail_layout);
		View divider = payCredentail.findViewById(R.id.divider);
		View commentLayout = payCredentail.findViewById(R.id.comment_layout);
		TextView commentTv = (TextView) payCredentail.findViewById(R.id.comment);

		String remark = mOrder.getRemark();
		if (!TextUtils.isEmpty(remark)) {
			divider.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.VISIBLE);
			commentTv.setText(remark);
		} else {
			divider.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Two fixed image slots receive the first two image names in order, and further names are
	 * ignored. With one name, slot 1 loads it and slot 2 is only recycled, keeping a null picUrl
	 * that taps ignore.
	 */
	private void updatePayOfflinePic() {
		View payCredentail = findViewById(R.id.pay_offline_credentail_layout);

		List<String> imageNames = mOrder.getImageNames();
		if (imageNames != null && imageNames.size() != 0) {
			payCredentail.setVisibility(View.VISIBLE);

			payOfflineInfoList = new ArrayList<PayOfflineInfo>();
			PayOfflineInfo payOfflineInfo1 = new PayOfflineInfo();
			payOfflineInfo1.imageLayout = payCredentail
					.findViewById(R.id.img1_layout);
			payOfflineInfo1.imageView = (ImageView) payOfflineInfo1.imageLayout
					.findViewById(R.id.image);
			payOfflineInfo1.imageView.setOnClickListener(OfflinePiclistener);
			payOfflineInfoList.add(payOfflineInfo1);

			PayOfflineInfo payOfflineInfo2 = new PayOfflineInfo();
			payOfflineInfo2.imageLayout = payCredentail
					.findViewById(R.id.img2_layout);
			payOfflineInfo2.imageView = (ImageView) payOfflineInfo2.imageLayout
					.findViewById(R.id.image);
			payOfflineInfo2.imageView.setOnClickListener(OfflinePiclistener);
			payOfflineInfoList.add(payOfflineInfo2);

			for (int i = 0; i < payOfflineInfoList.size(); i++) {
				PayOfflineInfo info = payOfflineInfoList.get(i);
				if (i < imageNames.size()) {
					info.picUrl = imageNames.get(i);
				}
			}

			for (PayOfflineInfo info : payOfflineInfoList) {
				// recycle resets the AQuery instance to the slot's layout before loading;
				// image(url, true, true) asks for memory and file caching.
				AQuery aq = new AQuery(this);
				aq.recycle(info.imageLayout);
				if (!TextUtils.isEmpty(info.picUrl)) {
					aq.id(info.imageView).image(info.picUrl, true, true);
				}
			}
		} else {
			payCredentail.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the tapped view by reference in payOfflineInfoList; a view with no URL opens nothing.
	 */
	View.OnClickListener OfflinePiclistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = null;

			for (PayOfflineInfo payOfflineInfo : payOfflineInfoList) {
				if (payOfflineInfo.imageView == v) {
					url = payOfflineInfo.picUrl;
				}
			}

			if (url != null) {
				viewImage(url);
			}
		}
	};

	/**
	 * Opens the full-screen image viewer with the remote URL under "image".
	 */
	private void viewImage(String url) {
		Bundle b = new Bundle();
		b.putString("image", url);

		launch(ImageViewActivity.class, b);
	}

	/**
	 * Uses the order code of the tagged order but the address of mOrder, so mOrder must have an
	 * address when button3 is tapped.
	 */
	private void goBusinessHallDetail(CG0009Response.Order order) {
		Bundle b = new Bundle();

		b.putString("orderId",
				order.getOrdercode());
		b.putString("address", mOrder
				.getAddress().getAddress());
		launch(ShipmentWerksDetailActivity.class, b);
	}

	/**
	 * Passes the whole order to the Wyb activation screen, reached from the "more" link and from
	 * button1 for some statuses.
	 */
	private void goActivateWyb() {
		Bundle b = new Bundle();
		b.putSerializable("order", mOrder);
		launch(OrderWybActivateActivity.class, b);
	}

	/**
	 * Started for a result under REQUEST_EVAL so that a successful evaluation reloads the order in
	 * onActivityResult.
	 */
	private void go2Evaluation() {
		Bundle b = new Bundle();
		b.putSerializable("order", mOrder);
		
		launchForResult(EvaluationGoodsActivity.class, REQUEST_EVAL, b);
	}

	/**
	 * Opens the express list for this order code.
	 */
	private void goExpress() {
		Bundle b = new Bundle();
		b.putString("id", mOrder.getOrdercode());
		launch(ExpressGoodsListActivity.class, b);
	}

	/**
	 * Store orders must give a cancel reason through showCancelRemarkDialog; other orders get a
	 * yes/no prompt, which for real final-payment crowd orders warns that the paid deposit is
	 * kept.
	 */
	private void cancelOrder() {
		if(OrderUtils.isStoreOrder(mOrder)){
			showCancelRemarkDialog();
		} else {
			DialogUtil.showYesNoAlertDialog(
					this,
					OrderUtils.isCrowdWeikuanReally(mOrder) ? "取消订单将被扣除定金支付的众筹定金，您确定要取消该订单吗?"
							: "确认取消订单?", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelOrderInner(null);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		}
	}
	
	/**
	 * 门店订单取消需要填写取消原因
	 */
	private void showCancelRemarkDialog(){
		View contentView = View.inflate(this, R.layout.dialog_cancel_remark_edit_view, null);
		final TextView remarkTv = (TextView) contentView.findViewById(R.id.edit);
		final CustomDialog alertDialog = new CustomDialog.Builder(this)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String remark = remarkTv.getText().toString();
						cancelOrderInner(remark);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setContentView(contentView).setCancelable(true).create();
		final Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveBtn.setEnabled(false);
		// Enables confirm only while the remark is non-empty, so a store order cannot be cancelled
		// with a blank reason.
		remarkTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					positiveBtn.setEnabled(false);
				} else {
					positiveBtn.setEnabled(true);
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * Sends CG0016 for this single order code, adding the crowd type for crowd orders and the
	 * remark, which is null when no dialog asked for one. Success reloads the order; the error
	 * callback does nothing.
	 */
	private void cancelOrderInner(String cancelRemark) {
		CG0016Request request = new CG0016Request();
		String ordercode = mOrder.getOrdercode();

		if (isCrowd()) {
			request.setExpandItem("type",
					mOrder.getCrowd().getType());
		}
		request.setExpandItem("cancelRemark", cancelRemark);
		List<String> list = new ArrayList<String>();
		list.add(ordercode);
		request.setOrderids(list);

		mJsonService.requestCG0016(this, request,
				new JsonService.CallBack<GXCBody>() {

					@Override
					public void onErro(GXCHeader header) {
					}

					@Override
					public void oncallback(GXCBody result) {
						// 刷新订单
						refreshOrder();
					}
				});
	}

	/**
	 * Asks for confirmation before request0075; cancelling does nothing.
	 */
	private void refund() {
		DialogUtil.showYesNoAlertDialog(this, "确认退款?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request0075();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * 定金退款
	 */
	private void request0075() {
		// Deposit refund keyed by crowd id and order code. The order is reloaded only when success
		// equals "success", while any non-empty message is toasted either way.
		CG0075Request request = new CG0075Request();
		request.setCrowdId(mOrder.getCrowd().getCrowdId());
		request.setChnlRobId(mOrder.getOrdercode());

		mJsonService.requestCG0075(this, request, true,
				new JsonService.CallBack<CG0075Response>() {
					@Override
					public void onErro(GXCHeader header) {
					}

					@Override
					public void oncallback(CG0075Response result) {
						if (TextUtils.equals("success",
								result.getSuccess())) {
							refreshOrder();
						}
						String msg = result.getMessage();
						if (!TextUtils.isEmpty(msg)) {
							ToastUtil.show(OrderDetailActivity2.this, msg);
						}
					}
				});
	}

	/**
	 * pay order.
	 *
	 * @param payType
	 *            1, offline; 2, cashier
	 */
	private void payOrder(int payType) {
		// Case 1 is offline and case 2 is the cashier. When haveAdd is not "1", the address screen
		// opens first; its RESULT_OK only reloads the order, so the user taps pay again. Deposit
		// orders skip this check for the cashier.
		switch (payType) {
		case 1:
			if (TextUtils.equals(mOrder.getHaveAdd(), "1")) {
				payOrderOffline();
			} else {
				saveOrderAddr();
			}
			break;
		case 2:
			if (OrderUtils.isCrowdDingjin(mOrder)) {
				payOrderCashier();
			} else if (TextUtils.equals(mOrder.getHaveAdd(), "1")) {
				payOrderCashier();
			} else {
				saveOrderAddr();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the address screen with the whole order, under ORDER_ADDR_REQUESTCODE.
	 */
	private void saveOrderAddr() {
		Bundle b = new Bundle();
		b.putSerializable("order", mOrder);
		launchForResult(OrderCrowdFinalPaymentActivity.class, ORDER_ADDR_REQUESTCODE, b);
	}

	/**
	 * Asks CG0160 whether the order can be paid offline. Only a true canPay opens the offline
	 * form; otherwise the server reason, or a generic cannot-pay text when that is empty, is
	 * toasted.
	 */
	private void payOrderOffline() {
		CG0160Request request = new CG0160Request();
		request.setOrderId(mOrder.getOrdercode());
		mJsonService.requestCG0160(this, request, true,
				new JsonService.CallBack<CG0160Response>() {
					@Override
					public void onErro(GXCHeader header) {
					}

					@Override
					public void oncallback(CG0160Response result) {
						if (result.getCanPay()) {
							payOrderOfflineInner(mOrder);
						} else {
							String reason = result.getResultMsg();
							if (TextUtils.isEmpty(reason)) {
								reason = "无法支付";
							}
							ToastUtil.show(OrderDetailActivity2.this, reason);
						}
					}
				});
	}

	/**
	 * Opens the offline payment form with the given order, under pay_REQUESTCODE.
	 */
	private void payOrderOfflineInner(CG0009Response.Order order) {
		Bundle b = new Bundle();
		b.putSerializable("order", order);
		launchForResult(PayOfflineActivity.class, pay_REQUESTCODE, b);
	}

	/**
	 * Requests a cashier URL through CG0006, adding the crowd type for crowd orders, then opens it
	 * in PayWebActivity under pay_REQUESTCODE. The progress dialog is dismissed on both success
	 * and error.
	 */
	private void payOrderCashier() {
		cashierProgressDialog.show();
		CG0006Request request = new CG0006Request();
		String ordercode = mOrder.getOrdercode();

		if (isCrowd()) {
			request.setExpandItem("type",
					mOrder.getCrowd().getType());
		}

		List<String> list = new ArrayList<String>();
		list.add(ordercode);
		request.setOrderList(list);
		mJsonService.requestCG0006(this, request, false,
				new JsonService.CallBack<CG0006Response>() {
					@Override
					public void onErro(GXCHeader header) {
						cashierProgressDialog.dismiss();
					}

					@Override
					public void oncallback(CG0006Response result) {
						cashierProgressDialog.dismiss();
						Bundle b = new Bundle();
						b.putString("payurl", result.getPayUrl());
						launchForResult(PayWebActivity.class, pay_REQUESTCODE,
								b);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns from payment screens are not handled here, so the order is not reloaded after
		// paying.
		if (pay_REQUESTCODE == requestCode || pay_CROWD_REQUESTCODE == requestCode) {
            // 下线支付  抢单
		} else if (requestCode == ORDER_ADDR_REQUESTCODE) {
			if (resultCode == RESULT_OK) {
				refreshOrder();
			}
		} else if (requestCode == REQUEST_EVAL) {
        	// 评价完成之后返回，需要刷新
			if (resultCode == RESULT_OK) {
				refreshOrder();
			}
		}
	}

	/**
	 * Requests the order by its code; crowd orders also send the crowd type and id so the reply
	 * matches the crowd view.
	 */
	private void refreshOrder() {
		CG0009Request request = new CG0009Request();

		String id = mOrder.getOrdercode();
		if (isCrowd()) {
			CG0009Response.Crowd crowd = mOrder.getCrowd();
			request.setCrowdType(crowd.getType());
			request.setCrowdId(crowd.getCrowdId());
		}

		List<String> list = new ArrayList<String>();
		list.add(id);
		request.setOrderids(list);

		request09(request);
	}

	/**
	 * Takes only the first returned order. An empty or missing list changes nothing, so on the
	 * first load the content stays hidden.
	 */
	private void request09(CG0009Request request) {
		mJsonService.requestCG0009(this, request, true,
				new JsonService.CallBack<CG0009Response>() {
					@Override
					public void onErro(GXCHeader header) {
					}

					@Override
					public void oncallback(CG0009Response response) {
						if (response.getOrders() != null
								&& response.getOrders().size() > 0) {
							CG0009Response.Order order = response.getOrders()
									.get(0);
							mOrder = order;
							fillData();
							// The result is refreshed after each reload so the caller gets the
							// latest order back in the "order" extra.
							setResultOk();
						}
					}
				});
	}

	/**
	 * 延迟收货
	 *
	 * @param order
	 * @param product
	 */
	private void delayReceive(final CG0009Response.Order order, final CG0009Response.Order.Product product) {
		DialogUtil.showCustomAlertDialogWithMessage(this, "延长收货", "是否延长收货？", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request0079(order, product);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * 延迟收货
	 *
	 * @param order
	 * @param product
	 */
	private void request0079(CG0009Response.Order order, CG0009Response.Order.Product product) {
		// Sends the order code and the product's sub-order id. The server message is always shown,
		// and the order is reloaded only after OK when the result code is true.
		CG0079Request cg0079Request = new CG0079Request();
		cg0079Request.setOrderId(order.getOrdercode());
		cg0079Request.setSubOrder(product.getSubOrderId());

		mJsonService.requestCG0079(this, cg0079Request, true, new JsonService.CallBack<CG0079Response>() {
			@Override
			public void onErro(GXCHeader header) {
			}

			@Override
			public void oncallback(CG0079Response result) {
				final boolean code = result.getCode();
				String msg = result.getMsg();

				DialogUtil.showOkAlertDialog(OrderDetailActivity2.this, msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(code){
							refreshOrder();
						}
					}
				});
			}
		});
	}

	/**
	 * 确认收货
	 *
	 * @param productSubOrderId
	 */
	private void confirmReceived(final String productSubOrderId) {
		// Called with a sub-order id from a goods row, or with null from button2 for status "04"
		// to receive the whole order.
		DialogUtil.showCustomAlertDialogWithMessage(this, "确认收货", "是否确认收货？", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						receiveOrder(productSubOrderId);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * 确认收货,productSubOrderId == null,全部确认收货
	 *
	 * @param productSubOrderId
	 */
	private void receiveOrder(String productSubOrderId) {
		// With a null id no sub-order list is set, which the method's doc describes as receiving
		// the whole order; success reloads it.
		CG0015Request request = new CG0015Request();
		request.setOrderId(mOrder.getOrdercode());
		if (productSubOrderId != null) {
			List<String> subOrderIds = new ArrayList<String>();
			subOrderIds.add(productSubOrderId);
			request.setSubOrderIds(subOrderIds);
		}

		mJsonService.requestCG0015(this, request, new JsonService.CallBack<GXCBody>() {
			@Override
			public void onErro(GXCHeader header) {
			}

			@Override
			public void oncallback(GXCBody result) {
				refreshOrder();
			}
		});
	}

	/**
	 * Null values are skipped, so the view keeps its earlier text instead of being cleared.
	 */
	private void fillText(int id, String value) {
		if (value != null) {
			((TextView) findViewById(id)).setText(value);
		}
	}

	/**
	 * Same null-skipping fill, but looks the id up under the given view instead of the activity.
	 */
	private void fillText(View view, int id, String value) {
		if (value != null) {
			((TextView) view.findViewById(id)).setText(value);
		}
	}

	@Override
	public void onClickListener(View contentView, int index) {
		// The index is the adapter position, which for Wyb orders is below WYB_MAX_COUNT.
		CG0009Response.Order.Product product = mGoodsAdapter.getItem(index);
		goProduct(product);
	}

	/**
	 * Crowd orders open the crowd H5 page. Among the rest, category "900" opens the card package
	 * screen with package, card box, order and sub-order data, and any other category opens goods
	 * detail.
	 */
	private void goProduct(CG0009Response.Order.Product product) {
		if (isCrowd()) {
			goCrowdGoods(product);
		} else {
			if ("900".equals(product.getCatId())) {
				Bundle b = new Bundle();
				b.putString("packid", product.getGdsId());
				b.putString("cardid", product.getCboxInfo());

				b.putString("orderId", mOrder.getOrdercode());
				b.putString("subOrderId", product.getSubOrderId());
				b.putString("groupType", product.getGroupType());

				launch(CardPackageViewActivity.class, b);
			} else {
				Bundle b = new Bundle();
				b.putString("gdsId", product.getGdsId());
				b.putString("skuId", product.getSkuId());
				b.putString("shopId", mOrder.getShopid());
				launch(GoodsDetailActivity2.class, b);
			}
		}
	}

	/**
	 * Opens the H5 crowd product page, passing the crowd id in the "init" map; the product
	 * argument is not read.
	 */
	private void goCrowdGoods(CG0009Response.Order.Product product) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("h5Url", "/h5/modules/crowd_funding/product_detail.html");
		HashMap<String, String> ini = new HashMap<String, String>();
		ini.put("crowdId", mOrder.getCrowd().getCrowdId());
		intent.putExtra("init", ini);
		launch(intent);
	}

	/**
	 * Goods adapter.
	 */
	private class GoodsAdapter extends BaseAdapter {
		/**
		 * Returns 0 with no order or products; Wyb orders are capped, so 8 products show 5, while
		 * other orders show all 8.
		 */
		@Override
		public int getCount() {
			if (mOrder != null && mOrder.getProducts() != null) {
				int count = mOrder.getProducts().size();
				if (isWyb(mOrder) && count > WYB_MAX_COUNT) {
					count = WYB_MAX_COUNT;
				}
				return count;
			} else {
				return 0;
			}
		}

		@Override
		public CG0009Response.Order.Product getItem(int position) {
			return mOrder.getProducts().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row's ViewHolder tag when convertView is recycled and binds the views
			// only on first inflation.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = View.inflate(OrderDetailActivity2.this,
						R.layout.mobile_order_item, null);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.item_img);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.item_title);
				viewHolder.subTitle = (TextView) convertView
						.findViewById(R.id.item_subtitle);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.item_price);
				viewHolder.price.getPaint().setFakeBoldText(false);
				viewHolder.priceTotal = (TextView) convertView
						.findViewById(R.id.item_price_total);
				viewHolder.locationLayout = (LinearLayout) convertView
						.findViewById(R.id.location_layout);
				viewHolder.delayBtn = (Button) convertView
						.findViewById(R.id.order_delay_receive_btn);
				viewHolder.btn = (Button) convertView
						.findViewById(R.id.order_receive_btn);
				viewHolder.nextImg = (ImageView) convertView
						.findViewById(R.id.the_next_img);
				viewHolder.imemLocation = (TextView) convertView
						.findViewById(R.id.item_location);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundResource(R.drawable.white_gray_seclector);
			final CG0009Response.Order.Product order = getItem(position);

			AQuery aq = new AQuery(OrderDetailActivity2.this);
			// Loads the product picture with memory and file caching and a target width of 200,
			// using default_img as fallback and preset.
			aq.id(viewHolder.img).image(order.getPic(), true, true, 200,
					R.drawable.default_img,
					aq.getCachedImage(R.drawable.default_img), 0);

			int count = order.getCount();
			String colorName = "";
			// A color name is appended in parentheses; without one the title is the product name
			// alone.
			if (order.getColorName() != null) {
				colorName = "(" + order.getColorName() + ")";
			}
			viewHolder.title.setText(order.getpName() + colorName);
			viewHolder.subTitle.setVisibility(View.GONE);
			// Price styling and formatting are wrapped so that a failure is logged and the row is
			// still built.
			try {
				viewHolder.price.setGravity(Gravity.RIGHT);
				viewHolder.price.setTextColor(getResources().getColor(
						R.color.black_333333));
				viewHolder.price.setText(MoneyUtils.formatToMoney100(order
						.getPrice()));
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			viewHolder.priceTotal.setText("共" + count + "件");

			// Crowd rows hide the location and status area.
			if (isCrowd()) {
				viewHolder.locationLayout.setVisibility(View.GONE);
			} else {
				viewHolder.locationLayout.setVisibility(View.VISIBLE);
			}

			// Wyb rows show the sub-order active status name from Constants; other rows show the
			// product's own status name.
			String activeStatusName = isWyb(mOrder) ? Constants
					.getSubOrderActiveStatusName(order.getActiveStatus()) : order
					.getStatusName();
			viewHolder.imemLocation.setText(activeStatusName);

			// Sets the buttons on every bind because recycled rows would otherwise keep an earlier
			// row's buttons.
			updateButtions(mOrder, order, viewHolder);
			viewHolder.nextImg.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Receipt buttons appear only for final-payment crowd orders whose product passes
		 * canReceiveHistory or has status "04"; the delay button also needs isIfExtendReceive. In
		 * all other cases both are hidden.
		 */
		private void updateButtions(final CG0009Response.Order order,
									final CG0009Response.Order.Product product, ViewHolder viewHolder) {
			// 是否可确认收货
			if (OrderUtils.isCrowdWeikuan(order)
					&& (OrderUtils.canReceiveHistory(product) || TextUtils
					.equals(product.getStatus(),
							"04"))) {
				viewHolder.btn.setVisibility(View.VISIBLE);
				viewHolder.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmReceived(product.getSubOrderId());
					}
				});

				// 是否可以延长收货.
				if (product.isIfExtendReceive()) {
					viewHolder.delayBtn.setVisibility(View.VISIBLE);
					viewHolder.delayBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							delayReceive(order, product);
						}
					});
				} else {
					viewHolder.delayBtn.setVisibility(View.GONE);
				}
			} else {
				viewHolder.delayBtn.setVisibility(View.GONE);
				viewHolder.btn.setVisibility(View.GONE);
			}
		}

		/**
		 * Holds a row's views so a recycled row skips findViewById.
		 */
		class ViewHolder {
			ImageView img;
			TextView title;
			TextView subTitle, imemLocation;
			TextView price, priceTotal;
			ImageView nextImg;
			LinearLayout locationLayout;
			Button btn;
			Button delayBtn;
		}
	}

	/**
	 * Price adapter.
	 */
	private class PriceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPriceItems.size();
		}

		@Override
		public Item getItem(int position) {
			return mPriceItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = getItem(position);
			convertView = View.inflate(OrderDetailActivity2.this,
					R.layout.order_detail_item2, null);
			((TextView) convertView.findViewById(R.id.item_title)).setText(item
					.getName());
			TextView valueTv = (TextView) convertView
					.findViewById(R.id.item_value);
			valueTv.setGravity(Gravity.RIGHT);
			valueTv.setText(item.getValue());
			valueTv.setTextColor(getResources().getColor(R.color.red_e62100));
			return convertView;
		}
	}

	/**
	 * One offline payment image slot: its layout, image view and remote URL.
	 */
	private static class PayOfflineInfo {
		public View imageLayout;
		public ImageView imageView;
		public String picUrl; // 在服务器上的路径
		public Bitmap bitmap; // 本地图片
	}

	/**
	 * With goHome set, returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes;
	 * otherwise it is a normal back.
	 */
	@Override
	public void onBackPressed() {
		if (goHome) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launch(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Returns the current order to the caller under "order" with RESULT_OK.
	 */
	private void setResultOk() {
		Intent intent = new Intent();
		intent.putExtra("order", mOrder);
		setResult(RESULT_OK, intent);
	}

	/**
	 * 是否为物易宝订单
	 *
	 * @param order
	 * @return
	 */
	private boolean isWyb(CG0009Response.Order order) {
		// Delegates to CommonUtils.isWyb; it decides row caps, status labels and the button
		// routing.
		return CommonUtils.isWyb(order);
	}

	/**
	 * Each button's tag must be the order object, set up by OrderUtils.initButtons. The branch is
	 * picked by button id, then by order status; unlisted statuses do nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CG0009Response.Order order = (CG0009Response.Order) v.getTag();
			switch (v.getId()) {
			case R.id.button0:
				String status1 = order.getStatus();
				switch (status1) {
				case "01":
					cancelOrder();
					break;
				default:
					break;
				}
				break;
			case R.id.button1:
				String status0 = order.getStatus();
				switch (status0) {
				case "01":
					// For status "01", button1 pays offline when showPayOffline allows it and
					// cancels otherwise.
					if (showPayOffline()) {
						payOrder(1);
					} else {
						cancelOrder();
					}
					break;
				case "02":
					// For status "02", only deposit orders act, by asking for a refund.
					if (OrderUtils.isCrowdDingjin(mOrder)) {
						refund();
					}
					break;
				case "04":
					// Statuses "04" and "05" open Wyb activation for Wyb orders and the express
					// list otherwise; "06" acts only for Wyb orders.
					if (isWyb(order)) {
						goActivateWyb();
					} else {
						goExpress();
					}
					break;
				case "05":
					if (isWyb(order)) {
						goActivateWyb();
					} else {
						goExpress();
					}
					break;
				case "06":
					if (isWyb(order)) {
						goActivateWyb();
					}
					break;
				}
				break;

			case R.id.button2:
				String status = order.getStatus();
				switch (status) {
				// button2 pays through the cashier for "01", receives the whole order for "04" and
				// opens evaluation for "06".
				case "01":
					payOrder(2);
					break;
				case "04":
					confirmReceived(null);
					break;
				case "06":
					go2Evaluation();
					break;
				}
				break;

			case R.id.button3:
				goBusinessHallDetail(order);
				break;
			}
		}
	};

	/**
	 * Sends a CG0099 request for a fixed order id; both callbacks are empty, so nothing on screen
	 * changes.
	 */
	private void testPayInfo() {
		CG0099Request cg0099 = new CG0099Request();
		cg0099.setOrderId("5917101313196316");
		mJsonService.requestCG0099(this, cg0099, false,  new JsonService.CallBack<CG0099Response>() {
			@Override
			public void onErro(GXCHeader header) {
			}

			@Override
			public void oncallback(CG0099Response cg0099response) {
			}
		});
	}

	/**
	 * 众筹处理
	 */
	private class CrowdStatusAdapter extends BaseAdapter {

		private List<String> datas;

		public CrowdStatusAdapter(List<String> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public String getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(OrderDetailActivity2.this);
			}
			TextView textView = (TextView) convertView;
			textView.setText(getItem(position));
			textView.setTextColor(getResources().getColor(
					R.color.green_2a8826));
			return convertView;
		}

	}

}
