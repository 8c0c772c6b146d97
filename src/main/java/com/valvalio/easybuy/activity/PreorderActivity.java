/*
 * Drives the order-filling screen shown before checkout. It loads a preorder for the cart
 * parameters with a CG0043 request and renders one card per order, with products, coupons, deposit
 * coupons, cash accounts, points and a price breakdown. Around the cards it manages the purchase
 * mode, a delivery switch per shop, the address, invoice, payment authorization and ID number.
 * Coupon, cash and points controls change counts and amounts stored on the response objects and in
 * mUsedDiscountTicketMap, then notify OnPriceChangeListener chains that recompute every price from
 * scratch. Submission validates the page and assembles a CG0005 request from hand-built object
 * strings.
 */
package com.valvalio.easybuy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.CustomDialogFragment;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AnimationShowUtil;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.IDCard;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.NumEditPop;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.ExpandableLayout;
import com.valvalio.easybuy.views.MySwitch;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0005Request;
import com.valvalio.gx.mapp.model.req.CG0043Request;
import com.valvalio.gx.mapp.model.req.CG0052Request;
import com.valvalio.gx.mapp.model.rsp.CG0005Response;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.gx.mapp.model.rsp.CG0043Response;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.AccountBookVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.AccountBooks;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.AccountQueryValidVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.ChnlCommonInvoiceVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.ChnlInvoiceTakerVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.ChnlInvoiceTaxVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.OrdInvoiceShopVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.OrdScroceVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.PreOrderDetail;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.PreOrderMain;
import com.valvalio.gx.mapp.model.rsp.CG0052Response;
import com.androidquery.AQuery;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写订单页
 * 
 */
public class PreorderActivity extends BaseActivity implements
		CustomerListView.OnContentViewClickListener , AdapterView.OnItemSelectedListener , CompoundButton.OnCheckedChangeListener {
	private Resources mResources;
	private List<MySwitch> mExpressSwitchs;	// 每个商家的物流的开关
	/**
	 * Maps each logistics row's "id" value to that row's switch. Price and submission code look
	 * shops up here by shop id, so a shop without a logistics row has no switch.
	 */
	private Map<String , MySwitch> mExpressSwitchMap;
	private LayoutInflater mInflater;
	private CG0043Response mCG0043Rsp;
	private CustomerListView mListView;
	private View mZtLayout;
	private Button mZtAdd;
	private View mInvoiceContainer;
	private MySwitch mInvoiceSwitch;
	private TextView mIdentityView;
	private TextView mPasswordView;
	private View mIdentityLayout;
	private Button mSubmitButton;

	/**
	 * Holds the last card ShopAdapter inflated for each order. createCG0005Request reads the
	 * remark box from it and updateAllShopPrice redraws its price table, so it must be filled
	 * before either runs.
	 */
	private Map<PreOrderMain, View> mShopMap = new HashMap<>();

	private List<BuyTypeInfo> buyTypeInfoList;
	private CustomDialogFragment mBuyTypeDialog;
	private BuyTypeAdapter buyTypeAdapter;
	/**
	 * Committed purchase mode code ("00", "01" or "03"), matching BuyTypeInfo.type. "00" also
	 * makes the ID number row visible and required.
	 */
	private String buyType = "00";
	/**
	 * Pending choice inside the buy-type dialog; it is copied into buyType only when the confirm
	 * button is pressed.
	 */
	private String buyTypeCache = "00";
	/**
	 * Label pairs for each shop's delivery switch: index 0 when the switch is checked, index 1
	 * when not. The second array replaces this one for rows flagged isDisplayShareBusiness "1"
	 * while buyType is "03".
	 */
	private String[] expressType = {"物流", "自提"};
	private String[] expressTypeHall = {"营业厅配送", "到厅自提"};
	private View mInvoiceLayout;
	private View mAuthLayout;
	private MySwitch mAuthSwitch;
	private View myview = null;


	private List<CG0012Response.Address> mAddrList;
	private CG0012Response.Address mAddr;
	/**
	 * Address that was in force before the last address pick; request0052 puts it back when the
	 * freight refresh fails.
	 */
	private CG0012Response.Address mOldAddr;
	private static final int GETLOCATION = 10;// 地址列表页请求码
	private static final int GETINVOICE = 11;
	private static final int GETZITI = 12;
	private static final int GETINVOICETAKER = 13;

	private String cartParams;
	/**
	 * Time of the last submit tap, used to drop taps that come less than 1500 ms apart.
	 */
	private long lastRequestTime;
	/**
	 * Sub-order to its product row view, filled by ProductAdapter.getView and read at submit to
	 * get each line's remark.
	 */
	private Map<PreOrderDetail, View> subOrderViewMap = new HashMap<>();
	/**
	 * Per order, maps coupon type id to the number of that coupon chosen. initCouponData seeds
	 * every offered id with 0; the price sums rely on this because they unbox the looked-up count.
	 */
	private Map<PreOrderMain, Map<Integer, Integer>> mUsedDiscountTicketMap = new HashMap<>();
	private NumEditPop mEditPop;
	/**
	 * Sum of all shops' payable amounts in hundredths, as last computed by updateTotalPrice;
	 * checkInfo stops submission unless it is above zero.
	 */
	private long mTotalPrice;
	/**
	 * One entry per order shop with its chosen invoice type (1 or 2); the list is replaced as a
	 * whole by the invoice screen's result.
	 */
	private ArrayList<ShopInfo> mShopInfoList;

	private boolean needPlatformPw;

	/**
	 * Shared listener that recomputes the page total whenever any shop's coupons, cash accounts or
	 * points change.
	 */
	private OnPriceChangeListener mTotalPriceListener = new OnPriceChangeListener() {
		@Override
		public void onPriceChange() {
			updateTotalPrice();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preorder_layout);
		setTitle("填写订单");

		mExpressSwitchs = new ArrayList<>();
		mExpressSwitchMap = new HashMap<>();
		// Serialized cart selection passed in by the caller; it is the only caller-supplied input
		// to the CG0043 request.
		cartParams = getIntent().getStringExtra("cartparams");
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mResources = getResources();
		mListView = (CustomerListView) findViewById(R.id.order_detail);
		mZtLayout = findViewById(R.id.zt_layout);
		// Runs before any data arrives. With no switches yet, hasOneUnCheckSwitch is false, so the
		// pickup block starts hidden, and the null check on mCG0043Rsp skips the price update.
		showZt();

		mInvoiceSwitch = (MySwitch) findViewById(R.id.order_invoice_switch);
		mInvoiceSwitch.setOnCheckedChangeListener(this);
		// Setting it unchecked after the listener is attached takes the same path as a user toggle
		// if the state changes, keeping the yes/no label and the container in step.
		mInvoiceSwitch.setChecked(false);
		mInvoiceContainer = findViewById(R.id.invoice_detail_container);
		mInvoiceLayout = findViewById(R.id.invoice_detail_layout);
		showInvoice();

		mAuthLayout = findViewById(R.id.order_auth_layout);
		mAuthSwitch = (MySwitch) findViewById(R.id.order_auth_switch);
		mAuthSwitch.setOnCheckedChangeListener(this);
		mAuthSwitch.setChecked(false);

		mIdentityLayout = findViewById(R.id.identity_layout);
		mIdentityView = (TextView) findViewById(R.id.identity);
		mPasswordView = (TextView) findViewById(R.id.platform_pw);
		mSubmitButton = (Button) findViewById(R.id.order_submit);
		mEditPop = new NumEditPop(this);
		mEditPop.setHeaderTitle("选择优惠券张数");
		getData();		// 获取数据
	}

	/**
	 * Rebuilds the whole page from mCG0043Rsp, and the order matters. Caches are cleared first.
	 * Coupon counts are seeded before refreshShops creates the coupon adapters that read them.
	 * updateShopInfo runs before updateAuth because needInvoiceTax reads mShopInfoList.
	 */
	private void updateData() {
		clearData();
		initBuyTypeList();
		refreshBuyType();
		refreshAddress();
		refreshInvoice();
		refreshLogistLayout();
		initCouponData();
		refreshShops();
		refreshIdentity();
		updateTotalPrice();
		updateShopInfo();
		updateAuth();
	}

	private void initCouponData() {
		// Gives every order its own count map with each offered coupon type at 0, so later lookups
		// by couponTypeId find a value.
		for (PreOrderMain preOrderMain : mCG0043Rsp.getOrderMainList()) {
			final List<AccountQueryValidVO> accountQueryValidList = preOrderMain.getAccountQueryValidList();
			Map<Integer, Integer> usedDiscount = new HashMap<>();
			mUsedDiscountTicketMap.put(preOrderMain, usedDiscount);
			if (null != accountQueryValidList) {
				for (AccountQueryValidVO v : accountQueryValidList) {
					usedDiscount.put(v.getCouponTypeId(), 0);
				}
			}
		}
	}

	private void initBuyTypeList() {
		// The expand data holds a list of string maps; this code reads each row's id, name, dist
		// and isDisplayShareBusiness.
		List<Map<String, String>> logistics = (List<Map<String, String>>) mCG0043Rsp.getExpand().get("logistics");
		// The two base modes are created only once. The "03" mode below is appended whenever any
		// logistics row has isDisplayShareBusiness equal to "1".
		if (buyTypeInfoList == null) {
			buyTypeInfoList = new ArrayList<>();
			buyTypeInfoList.add(new BuyTypeInfo("00", "自采", "提示：门店自己购买，收货地址为门店收货地址"));
			buyTypeInfoList.add(new BuyTypeInfo("01", "一件代发", "提示：店铺直接发货给购买商品用户，收货地址请填写用户收货地址"));
		}
		boolean contanisShareBusiness = false;
		for (Map<String, String> v : logistics) {
			String isDisplayShareBusiness = v.get("isDisplayShareBusiness");
			if (TextUtils.equals(isDisplayShareBusiness, "1")) {
				contanisShareBusiness = true;
			}
		}
		if (contanisShareBusiness) {
			buyTypeInfoList.add(new BuyTypeInfo("03", "营业厅直发", "提示：选择此模式前需先与客户经理联系，将优先为您匹配营业厅货源，如遇营业厅无货，我们将安排京东物流发货"));
		}
	}

	private void refreshBuyType() {
		// Shows the display name of the entry whose type equals buyType; if none matches, the
		// label keeps its old text.
		for (BuyTypeInfo info : buyTypeInfoList) {
			if (TextUtils.equals(info.type, buyType)) {
				fillText(R.id.current_buy_type, info.typeName);
				break;
			}
		}
		refreshIdentityLayout();
	}

	// 刷新地址
	private void refreshAddress() {
		// Any order with shopGroupType "01" switches the address source to the list from
		// getHsAddrList; otherwise the regular list is used.
		boolean isCustom = useCustomerAddress();
		List<CG0012Response.Address> addrList;
		if (isCustom) {
			addrList = AppUtility.getInstance().getHsAddrList();
		} else {
			addrList = AppUtility.getInstance().getmAddrList();
		}
		fillData(addrList);
	}

	// 刷新支付授权
	private void updateAuth() {
		// The authorization block is shown when at least one order's shop id appears in the
		// response's shop list, or when any shop uses invoice type 2.
		String authShop = hasAuthShop();
		boolean invoiceTax = needInvoiceTax();
		if (authShop != null || invoiceTax) {
			mAuthLayout.setVisibility(View.VISIBLE);
		} else {
			mAuthLayout.setVisibility(View.GONE);
		}
	}

	// 是否需要支付授权
	private String hasAuthShop() {
		// Returns the name of the first order, in shop-list order, whose shop id is listed. Null
		// means no match, which callers treat as no authorization needed.
		List<String> dsiShopList = mCG0043Rsp.getShopList();
		List<PreOrderMain> orderMainList = mCG0043Rsp.getOrderMainList();
		String authShop = null;
		for (String shopId : dsiShopList) {
			for (PreOrderMain preOrderMain : orderMainList) {
				if (shopId.equals(preOrderMain.getShopId())) {
					authShop = preOrderMain.getShopName();
					break;
				}
			}
			if (authShop != null) {
				break;
			}
		}
		return authShop;
	}

	private boolean needInvoiceTax() {
		// Invoice type 2 is the one checkInvoice pairs with the tax invoice; a single such shop is
		// enough.
		for (ShopInfo shop : mShopInfoList) {
			if (shop.invoiceType == 2) {
				return true;
			}
		}
		return false;
	}

	private void updateShopInfo() {
		// Starts every shop at invoice type 1. The invoice screen can return a list with other
		// types, which replaces this one.
		mShopInfoList = new ArrayList<>();
		List<PreOrderMain> orderMainList = mCG0043Rsp.getOrderMainList();
		for (PreOrderMain preOrderMain: orderMainList) {
			ShopInfo shopInfo = new ShopInfo();
			shopInfo.name = preOrderMain.getShopName();
			shopInfo.id = preOrderMain.getShopId();
			shopInfo.invoiceType = 1;
			mShopInfoList.add(shopInfo);
		}

	}

	private ShopAdapter mShopAdapter;

	/**
	 * Empties the view, coupon and switch caches so a rebuild does not keep entries for views from
	 * an earlier render.
	 */
	private void clearData() {
		mShopMap.clear();
		mUsedDiscountTicketMap.clear();
		mExpressSwitchMap.clear();
		mExpressSwitchs.clear();
		subOrderViewMap.clear();
	}

	/**
	 * 自提地址更新
	 */
	private void updateZiti(CG0012Response.Address address) {
		refreshZiti();
	}

	// 配送页面
	private void refreshLogistLayout() {
		// Setting a new adapter recreates each shop's delivery switch; ExpressAdapter.getView
		// refills mExpressSwitchs and mExpressSwitchMap.
		CustomerListView listView = (CustomerListView) findViewById(R.id.order_express_type_layout);
		listView.setHasLine(true);
		listView.setSeparateLayout(R.layout.devide_e5);
		List<Map<String, String>> dataList = (List<Map<String, String>>) mCG0043Rsp
				.getExpand().get("logistics");
		listView.setAdapter(new ExpressAdapter(dataList));
	}

	private boolean hasZiti() {
		// Returns true as soon as one order's switch is unchecked, meaning that shop uses the
		// second delivery option. It needs every order shop to have a switch in mExpressSwitchMap.
		List<PreOrderMain> orderMainList = mCG0043Rsp.getOrderMainList();
		for (PreOrderMain preOrderMain : orderMainList) {
			MySwitch mySwitch = getItemSwitch(preOrderMain.getShopId());
			boolean checked = mySwitch.isChecked();
			if (!checked) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 发票更新
	 */
	private void updateInvoice(ChnlInvoiceTakerVO taker, ChnlCommonInvoiceVO normal, ChnlInvoiceTaxVO vat) {
		// Stores the invoice screen's results on the response object, which is where checkInvoice
		// and createCG0005Request read them later.
		mCG0043Rsp.setChnlInvoiceTaker(taker);
		mCG0043Rsp.setChnlCommonInvoiceVO(normal);
		mCG0043Rsp.setChnlInvoiceTaxVO(vat);
		refreshInvoice();
	}

	private void updatePlatformPassword() {
		if (!needPlatformPw) {
			return;
		}
	}

	/**
	 * Shows or hides the password row and clears any typed value in both cases.
	 */
	private void refreshPlatformPassword(boolean hasPw) {
		View pwLayout = findViewById(R.id.platform_pw_layout);
		if (hasPw) {
			pwLayout.setVisibility(View.VISIBLE);
		} else {
			pwLayout.setVisibility(View.GONE);
		}
		EditText pw = (EditText) findViewById(R.id.platform_pw);
		pw.setText("");
	}


	private void refreshLocation() {
		// With no address both lines are blanked. fillText ignores null, so empty strings are used
		// to clear.
		if (mAddr == null) {
			fillText(R.id.order_rec_name_num, "");
			fillText(R.id.order_rec_location, "");
		} else {
			// Name and phone are joined by four spaces. The address line joins province, city,
			// area, town and street, with nulls dropped by getAddrDetail.
			fillText(R.id.order_rec_name_num, mAddr.getName() + "    " + mAddr.getPhone());
			String address = getAddrDetail(mAddr.getProvinceName(), mAddr.getCityName(), mAddr.getAreaName(), mAddr.getTownname(), mAddr.getAddress());
			fillText(R.id.order_rec_location, address);
		}
		refreshZiti();
	}

	private void refreshZiti() {
		// The pickup contact comes from the same address object. A null name or phone is left out,
		// but the four-space separator is still written.
		if (mAddr == null) {
			fillText(R.id.zt_detail_line1, "");
			fillText(R.id.zt_detail_line2, "");
		} else {
			StringBuffer sb = new StringBuffer();
			if (mAddr.getZitiName() != null) {
				sb.append(mAddr.getZitiName());
			}
			sb.append("    ");
			if (mAddr.getZitiPhone() != null) {
				sb.append(mAddr.getZitiPhone());
			}
			fillText(R.id.zt_detail_line1, sb.toString());
			String zitiCard = mAddr.getZitiCard();
			if (zitiCard == null) {
				zitiCard = "";
			}
			fillText(R.id.zt_detail_line2, zitiCard);
		}
	}

	private void refreshIdentity() {
		String identety = mCG0043Rsp.getIdentety();
		mIdentityView.setText(identety);
	}

	private void refreshInvoice() {
		fillTakerData();
	}

	private void fillTakerData() {
		ChnlInvoiceTakerVO taker = mCG0043Rsp.getChnlInvoiceTaker();
		// A known taker hides the fill-in hint and shows name plus phone, then the address built
		// from province, city, county, town and contact info. Only the town name passes through
		// getStringNoNull.
		if (taker != null) {
			View view = findViewById(R.id.fill_desc);
			view.setVisibility(View.GONE);
			String contacName = taker.getTakerName() + "  " + taker.getPhone();
			fillText(R.id.invoice_detail_line1, contacName);
			String address = new StringBuffer().append(taker.getProvince()).append(taker.getCityName()).append(taker.getCountyName())
					.append(StringUtil.getStringNoNull(taker.getTownName())).append(taker.getContactInfo()).toString();
			fillText(R.id.invoice_detail_line2, address);
		} else {
			fillText(R.id.invoice_detail_line1, "");
			fillText(R.id.invoice_detail_line2, "");
			View view = findViewById(R.id.fill_desc);
			view.setVisibility(View.VISIBLE);
		}
	}

	private void refreshShops() {
		// Point deductions are set to used before the adapter is created, so the first price
		// tables already subtract them.
		initPoints();
		mShopAdapter = new ShopAdapter();
		mListView.setAdapter(mShopAdapter);
	}

	private void initPoints() {
		// A null order list leaves all points untouched.
		if (mCG0043Rsp.getOrderMainList() == null) {
			return;
		}
		for (PreOrderMain preOrderMain : mCG0043Rsp.getOrderMainList()) {
			OrdScroceVO ordScroceVO = preOrderMain.getOrdScroceVO();
			if (ordScroceVO != null) {
				ordScroceVO.setUsed(true);	// 所有积分默认选中
			}
		}
	}

	/**
	 * 获取页面需要的数据
	 */
	private void getData() {
		CG0043Request reqBean = new CG0043Request();
		reqBean.setCartparams(cartParams);
		// validZXScore is sent as "0" here and again in the submit request.
		reqBean.setValidZXScore("0");
		mJsonService.requestCG0043(this, reqBean, true, new JsonService.CallBack<CG0043Response>() {

			@Override
			public void oncallback(CG0043Response bean) {
				// Stores the response and rebuilds every part of the page from it.
				mCG0043Rsp = bean;
				updateData();
			}

			@Override
			public void onErro(GXCHeader header) {
				// A server error replaces the default text with the header's message. Both failure
				// paths end by leaving the page once the dialog is confirmed.
				String errorMsg = "无法生成订单。";
				if (header != null) {
					errorMsg = header.getRespMsg();
				}
				handleError(errorMsg);
			}

			@Override
			protected boolean getNetWorkError() {
				// Network failures reuse the same dialog and back navigation as server errors.
				handleError("无法生成订单。");
				return true;
			}

			private void handleError(String errorMsg) {
				DialogUtil.showOkAlertDialog(PreorderActivity.this, errorMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onBackPressed();
					}
				});
			}

		});
	}

	/**
	 * Shows the pickup contact block when any delivery switch is unchecked and hides it otherwise.
	 * Once data is loaded, every shop's price table and the total are redrawn, because freight
	 * depends on the switches.
	 */
	private void showZt() {
		if (mZtLayout == null) {
			return;
		}
		if (hasOneUnCheckSwitch()) {
			AnimationShowUtil.animateShow(mZtLayout);
		} else {
			AnimationShowUtil.animateGone(mZtLayout);
		}
		if (mCG0043Rsp != null) {
			updateAllPrice();
		}
	}

	private boolean hasOneUnCheckSwitch() {
		// Works on the list rather than the map, so it covers every switch ExpressAdapter created,
		// including any whose row has no id.
		for (MySwitch ms : mExpressSwitchs) {
			boolean checked = ms.isChecked();
			if (!checked) {
				return true;
			}
		}
		return false;
	}

	private void showInvoice() {
		if (mInvoiceContainer == null) {
			return;
		}
		if (mInvoiceSwitch.isChecked()) {
			AnimationShowUtil.animateShow(mInvoiceContainer);
		} else {
			AnimationShowUtil.animateGone(mInvoiceContainer);
		}
	}

	// 开关切换事件
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// For a delivery switch, the shop id is found by scanning the map for the same switch
		// instance, and then the label pair is picked. A switch with no map entry falls back to
		// the plain labels.
		if (mExpressSwitchs.contains(buttonView)) {    // 配送类
			String shopId = null;
			for (String key : mExpressSwitchMap.keySet()) {
				MySwitch ms = mExpressSwitchMap.get(key);
				if (ms.equals(buttonView)) {
					shopId = key;
					break;
				}
			}
			String isDisplayShareBusiness = "0";
			if (shopId != null) {
				isDisplayShareBusiness =  getIsDisplayShareBusiness(shopId);
			}
			String[] content = expressType;
			// Example: with buyType "03" and a row flagged "1", the hall labels are used; any
			// other combination uses the plain pair.
			if (TextUtils.equals("1", isDisplayShareBusiness) && TextUtils.equals("03", buyType)) {
				content = expressTypeHall;
			}
			if (isChecked) {
				fillText((ViewGroup) buttonView.getParent(), R.id.order_express_text, content[0]);
			} else {
				fillText((ViewGroup) buttonView.getParent(), R.id.order_express_text, content[1]);
			}
			showZt();
		} else if (buttonView == mInvoiceSwitch) {
			if (isChecked) {
				fillText(R.id.order_invoice_text, "是");
			} else {
				fillText(R.id.order_invoice_text, "否");
			}
			showInvoice();
		} else if (buttonView == mAuthSwitch) {
			// Turning authorization on is kept only when isAuthValid passes. Otherwise
			// setChecked(false) re-enters this method on the false branch, which writes "否".
			if (isChecked) {
				boolean authValid = isAuthValid();
				if (authValid) {
					fillText(R.id.order_auth_text, "是");
				} else {
					mAuthSwitch.setChecked(false);
				}
			} else {
				fillText(R.id.order_auth_text, "否");
			}
		}
	}

	private String getIsDisplayShareBusiness(String shopId) {
		// Returns the flag of the logistics row whose id equals the shop id, as given (possibly
		// null); returns "0" when no row matches.
		List<Map<String, String>> logistics = (List<Map<String, String>>) mCG0043Rsp.getExpand().get("logistics");
		for (Map<String, String> v : logistics) {
			String id = v.get("id");
			if (TextUtils.equals(id, shopId)) {
				return v.get("isDisplayShareBusiness");
			}
		}
		return "0";
	}

	private boolean isAuthValid() {
		// Only an isInvalid value of "0" counts as valid. A missing record or any other value
		// shows a dialog and returns false.
		CG0043Response.ChnlPayAuthVO payAuth = mCG0043Rsp.getChnlPayAuthVO();
		if (payAuth != null) {
			String isInvalid = payAuth.getIsInvalid();
			// 0有效
			if ("0".equals(isInvalid)) {
				return true;
			} else {
				DialogAnotherUtil.showOkAlertDialog(this, "您的付款授权证明已失效，使用浏览器登录沃易购添加付款授权证明！", null);
			}
		} else {
			DialogAnotherUtil.showOkAlertDialog(this, "请使用浏览器登录沃易购添加付款授权证明！", null);
		}
		return false;
	}

	/**
	 * shopPriceType "01" hides both coupon sections for that shop, and ShopAdapter shows the
	 * guodai badge for it.
	 */
	private boolean isCustomerPrice(PreOrderMain preOrderMain) {
		String shopPriceType = preOrderMain.getShopPriceType();
		if ("01".equals(shopPriceType)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否使用客户地址
	 */
	private boolean useCustomerAddress() {
		List<PreOrderMain> orderMainList = mCG0043Rsp.getOrderMainList();
		for (PreOrderMain preOrderMain : orderMainList) {
			String shopGroupType = preOrderMain.getShopGroupType();
			if ("01".equals(shopGroupType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * shopGroup "01" makes coupons and cash accounts mutually exclusive for that order: using one
	 * clears the other.
	 */
	private boolean isHsShop(PreOrderMain preOrderMain) {
		String shopGroup = preOrderMain.getShopGroup();
		if ("01".equals(shopGroup)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取地址后根据list填充数据
	 */
	protected void fillData(List<CG0012Response.Address> addrList) {
		// A null or empty list only shows a toast; mAddrList and mAddr stay as they were.
		if (addrList == null || addrList.size() == 0) {
			ToastUtil.show(this, "没有地址，请添加...");
			return;
		}
		mAddrList = addrList;
		mAddr = null;
		// Picks the first address whose isDefault is "1".
		for (CG0012Response.Address addr : mAddrList) {
			if ("1".equals(addr.getIsDefault())) {
				mAddr = addr;
				break;
			}
		}
		// 未找到默认地址
		if (mAddr == null) {
			// Without a default, the first entry is used and freight is requested again for it.
			mAddr = addrList.get(0);
			request0052();
		}
		refreshLocation();
	}

	/**
	 * Null parts become empty strings via getStringNoNull, and the parts are joined with no
	 * separator. For example, province "A", city null and area "C" give "AC" followed by town and
	 * street.
	 */
	private String getAddrDetail(String provinceName, String cityName,
			String contry, String town, String address) {
		provinceName = StringUtil.getStringNoNull(provinceName);
		cityName = StringUtil.getStringNoNull(cityName);
		contry = StringUtil.getStringNoNull(contry);
		town = StringUtil.getStringNoNull(town);
		address = StringUtil.getStringNoNull(address);
		return provinceName + cityName + contry + town + address;
	}

	/**
	 * Click handler for the layout's clickable rows. Each branch packs a Bundle and opens another
	 * screen, mostly for a result handled in onActivityResult.
	 */
	public void onClick(View v) {
		Intent it;
		Bundle data = new Bundle();
		switch (v.getId()) {
			case R.id.order_location_rec_layout:
				// 添加收货地址
				if (mAddr != null) {
					// Passing the current id lets the list screen know which address is selected;
					// with no address the id is left out.
					data.putString("id", mAddr.getAid());
				}
				putAddrBundle(data);
				launchForResult(LocationRecActivity.class, GETLOCATION, data);
				break;
			case R.id.order_buy_type_layout:
				showBuyTypeDialog();
				break;
			case R.id.yyt_zt_layout:
				if (mAddr == null) {
					ToastUtil.show(this, "请先增加一个收货地址");
					break;
				}
				it = new Intent(this, BaiduMapActivity.class);
				// Province and city are left out of this text because the city is passed
				// separately as cityName.
				String addrDetail = getAddrDetail(null, null , mAddr.getAreaName(), mAddr.getTownname(), mAddr.getAddress());
				it.putExtra("cityName", mAddr.getCityName());
				it.putExtra("addrDetail", addrDetail);
				it.putExtra("openType", "01");
				launch(it);
				break;
			case R.id.zt_layout:
				if (mAddr != null) {
					data.putSerializable("addr", mAddr);
					putAddrBundle(data);
					launchForResult(ZitiEditActivity.class, GETZITI, data);
				} else {
					ToastUtil.show(this, "请先增加一个收货地址");
				}
				break;
			case R.id.invoice_detail_layout:
				// The current invoice objects and the shop list go to the invoice screen, which
				// sends them back under the same keys.
				data.putSerializable("taker", mCG0043Rsp.getChnlInvoiceTaker());    // invoice taker
				data.putSerializable("invoice_common", mCG0043Rsp.getChnlCommonInvoiceVO());
				data.putSerializable("invoice_tax", mCG0043Rsp.getChnlInvoiceTaxVO());
				data.putSerializable("shops", mShopInfoList);
				launchForResult(PreorderInvoiceActivity.class, GETINVOICE, data);
				break;
			case R.id.order_submit:
				submit();
				break;
			default:
				break;
		}
	}

	/**
	 * Extra parameters for the address screens: from is 1, plus whether the customer address list
	 * applies and whether any order has isHaveJd "1".
	 */
	private void putAddrBundle(Bundle bundle) {
		HashMap<String, Object> addrParams = new HashMap<>();
		addrParams.put("from", 1);
		addrParams.put("customer_address", useCustomerAddress());
		addrParams.put("have_jd", haveJd());
		bundle.putSerializable("addr_params", addrParams);
	}


	/**
	 * Builds a new dialog each time. Row taps only move buyTypeCache and refresh the check marks.
	 * Confirm commits the choice, rebuilds the delivery rows, updates labels and prices, and
	 * closes the dialog.
	 */
	private void showBuyTypeDialog() {
		View contentView = getLayoutInflater().inflate(R.layout.popup_preorder_buy_type_list, null);
		mBuyTypeDialog = new CustomDialogFragment(contentView);
		ListView listview = (ListView) mBuyTypeDialog.findView(R.id.list);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BuyTypeInfo info = buyTypeInfoList.get(position);
				if (!TextUtils.equals(info.type, buyTypeCache)) {
					buyTypeCache = info.type;
					buyTypeAdapter.notifyDataSetChanged();
				}
			}
		});
		mBuyTypeDialog.findView(R.id.buy_type_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyType = buyTypeCache;
				// The hall pickup row is only shown in mode "03".
				View yytZt = findViewById(R.id.yyt_zt_layout);
				if (TextUtils.equals("03", buyType)) {
					yytZt.setVisibility(View.VISIBLE);
				} else {
					yytZt.setVisibility(View.GONE);
				}
				// Clearing both switch collections before refreshLogistLayout keeps the old rows'
				// switches out of later price and label lookups.
				mExpressSwitchMap.clear();
				mExpressSwitchs.clear();
				refreshLogistLayout();
				refreshBuyType();
				dismissCouponDialog();
				updateAllPrice();
			}
		});
		// Resetting here means that reopening the dialog after a cancel marks the committed mode,
		// not the abandoned one.
		buyTypeCache = buyType;
		buyTypeAdapter = new BuyTypeAdapter(buyTypeInfoList);
		listview.setAdapter(buyTypeAdapter);
		mBuyTypeDialog.show(getSupportFragmentManager(), "BuyTypeDialog");
	}

	private void dismissCouponDialog() {
        if (mBuyTypeDialog != null) {
            mBuyTypeDialog.dismiss();
            mBuyTypeDialog = null;
        }
    }


	/**
	 * The ID number row appears only in mode "00", the same mode in which checkInfo requires a
	 * number.
	 */
	private void refreshIdentityLayout() {
		if (isZiCai()) {
			mIdentityLayout.setVisibility(View.VISIBLE);
		} else {
			mIdentityLayout.setVisibility(View.GONE);
		}
	}

	private boolean isZiCai() {
		return TextUtils.equals(buyType, "00");
	}

	/**
	 * Checks every line of every order. Stock at or below zero, or an ordered amount above stock,
	 * stops at the first such product with a toast naming it.
	 */
	private boolean checkSkuStock() {
		CG0043Response rsp = mCG0043Rsp;
		if (rsp == null) {
			return false;
		}
		List<PreOrderMain> orderMainList = rsp.getOrderMainList();
		for (PreOrderMain pre : orderMainList) {
			List<PreOrderDetail> preDetailList = pre.getPreDetailList();
			for (PreOrderDetail detail : preDetailList) {
				if (detail.getSkuStock() <= 0) {
					ToastUtil.show(this, "【" + detail.getGdsName() + "】已无货，请等待有货后再下单。");
					return false;
				}
				if (detail.getOrderAmount() > detail.getSkuStock()) {
					ToastUtil.show(this, "【" + detail.getGdsName() + "】库存不足，请返回购物车修改数量后再下单。");
					return false;
				}
			}
		}

		return true;
	}

	// 订单提交前确认
	private boolean checkInfo() {
		if (!checkSkuStock()) {
			return false;
		}

		if (mTotalPrice <= 0) {
			ToastUtil.show(this, "订单费用必须大于等于0");
			return false;
		}

		// 判断地址是否填写
		if (mAddr == null) {
			ToastUtil.show(this, "请选择收货人地址");
			return false;
		}
		// An address id of "0" is treated as no address selected.
		if ("0".equals(mAddr.getAid())) {
			ToastUtil.show(this, "请选择收货人地址");
			return false;
		}
		// When any order has isHaveJd "1", the address needs a town code; instead of a toast, a
		// dialog offers to open the address editor.
		if (haveJd() && TextUtils.isEmpty(mAddr.getTowncode())) {
			notifyChangeAddress();
			return false;
		}

		if (!checkZiti()) {
			return false;
		}
		// 判断发票是否完善
		if (mInvoiceSwitch.getChecked()) {
			if (!checkInvoice()) {
				return false;
			}
		}
		if (isZiCai()) {
			String identity = mIdentityView.getText().toString();
			if (StringUtil.isEmpty(identity)) {
				ToastUtil.show(this, "请填写身份证号码");
				return false;
			}
			// IDCardValidate returns an empty string for a valid number and a message otherwise,
			// which is shown as is.
			String validate =  IDCard.IDCardValidate(identity);
			if (!"".equals(validate)) {
				ToastUtil.show(this, validate);
				return false;
			}
		}

		return true;
	}

	private boolean haveJd() {
		List<PreOrderMain> orderMainList = mCG0043Rsp.getOrderMainList();
		for (PreOrderMain preOrderMain : orderMainList) {
			if ("1".equals(preOrderMain.getIsHaveJd())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The confirm button opens the address edit screen for the current address under GETLOCATION,
	 * so its result goes through the same path as a normal pick.
	 */
	private void notifyChangeAddress() {
		String msg = "亲，您的订单中包含京东自营商品，收货地址需填写乡镇地址再下单，谢谢！";
		DialogAnotherUtil.showCustomAlertDialogWithMessage(this, "提示", msg, "马上修改", "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle data = new Bundle();
				data.putSerializable("addr", mAddr);
				putAddrBundle(data);
				launchForResult(LocationAddActivity.class, GETLOCATION, data);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

	}

	/**
	 * Same as notifyChangeAddress but for the invoice taker; the result comes back under
	 * GETINVOICETAKER and replaces only the taker.
	 */
	private void notifyChangeInvoiceAddress() {
		String msg = "亲，您的订单中包含京东自营商品，发票收票人地址需填写乡镇地址再下单，谢谢！";
		DialogAnotherUtil.showCustomAlertDialogWithMessage(this, "提示", msg, "马上修改", "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle data = new Bundle();
				data.putSerializable("taker", mCG0043Rsp.getChnlInvoiceTaker());
				launchForResult(InvoiceTakerAddActivity.class, GETINVOICETAKER, data);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}

	/**
	 * Requires a taker, and a town code on it when any order has isHaveJd "1". It also requires a
	 * common invoice if any shop uses type 1 and a tax invoice if any shop uses type 2.
	 */
	private boolean checkInvoice() {
		// 收票人
		ChnlInvoiceTakerVO taker = mCG0043Rsp.getChnlInvoiceTaker();
		if (taker == null) {
			ToastUtil.show(this, "请填写收票人信息");
			return false;
		}
		if (haveJd() && TextUtils.isEmpty(taker.getTownCode())) {
			notifyChangeInvoiceAddress();
			return false;
		}
		for (ShopInfo shop : mShopInfoList) {
			if (shop.invoiceType == 1 && mCG0043Rsp.getChnlCommonInvoiceVO() == null) {
				ToastUtil.show(this, "请添加普通发票");
				return false;
			}
			if (shop.invoiceType == 2 && mCG0043Rsp.getChnlInvoiceTaxVO() == null) {
				ToastUtil.show(this, "没有配置增值税发票");
				return false;
			}
		}

		return true;
	}

	/**
	 * Only when some shop uses the unchecked delivery option must the pickup name, phone and card
	 * number all be filled.
	 */
	private boolean checkZiti() {
		if (!hasZiti()) {
			return true;
		}
		if (TextUtils.isEmpty(mAddr.getZitiName())) {
			ToastUtil.show(this, "请填写自提信息");
			return false;
		}
		if (TextUtils.isEmpty(mAddr.getZitiPhone())) {
			ToastUtil.show(this, "请填写自提信息");
			return false;
		}
		if (TextUtils.isEmpty(mAddr.getZitiCard())) {
			ToastUtil.show(this, "请填写自提信息");
			return false;
		}

		return true;
	}

	// 提交订单
	private void submit() {
		// Taps within 1500 ms of the previous one are ignored. The time is recorded before
		// validation, so a failed check also starts the window.
		if (System.currentTimeMillis() - lastRequestTime < 1500) {
			return;
		}
		lastRequestTime = System.currentTimeMillis();
		if (!checkInfo()) {
			return;
		}
		// Authorization is re-validated only when its block is visible and switched on; a hidden
		// or switched-off block does not stop submission.
		boolean authValid = true;
		if (mAuthLayout.getVisibility() == View.VISIBLE) {
			if (mAuthSwitch.getChecked()) {
				authValid = isAuthValid();
			}
		}

		if (authValid) {
			submitInner();
		}
	}

	/**
	 * Builds the submit request from the page state. Address, orders, invoice shops and taker are
	 * written as strings with unquoted keys. Free text goes through escapeJsonValue, while
	 * sub-order remarks are URL-encoded instead.
	 */
	private CG0005Request createCG0005Request() throws UnsupportedEncodingException {
		CG0005Request reqCG0005 = new CG0005Request();
		reqCG0005.setValidZXScore("0");
		reqCG0005.setUuId(mCG0043Rsp.getUuId());
		// The zitiren value is "1" when every delivery switch is checked and "2" when at least one
		// is not; only "2" adds the pickup contact name and phone.
		String ziti = "2";
		if (!hasOneUnCheckSwitch()) {
			ziti = "1";
		}
		reqCG0005.setZitiren(ziti);

		StringBuffer sbAddr = new StringBuffer();
		// 收货地址字段
		sbAddr.append("{");
		sbAddr.append("receiveCode:\"" + mAddr.getAid() + "\",");
		sbAddr.append("contactName:\"" + escapeJsonValue(mAddr.getName()) + "\",");
		sbAddr.append("contactPhone:\"" + escapeJsonValue(mAddr.getPhone()) + "\",");
		sbAddr.append("provinceCode:\"" + mAddr.getProvinceid() + "\",");
		sbAddr.append("cityCode:\"" + mAddr.getCityid() + "\",");
		sbAddr.append("chnlAddress:\"" + escapeJsonValue(mAddr.getAddress()) + "\",");
		sbAddr.append("towncode:\"" + mAddr.getTowncode() + "\",");
		sbAddr.append("countryCode:\"" + mAddr.getAreaid() + "\"");
		sbAddr.append(",cardId:\"" + escapeJsonValue(mAddr.getZitiCard()) + "\"");
		if ("2".equals(ziti)) {
			sbAddr.append(",contacName_sp:\"" + escapeJsonValue(mAddr.getZitiName()) + "\"");
			sbAddr.append(",oldtel:\"" + escapeJsonValue(mAddr.getZitiPhone()) + "\"");
		}
		sbAddr.append("}");
		reqCG0005.setChnlAddrInfo(sbAddr.toString());

		// 主订单
		StringBuffer sbOrder = new StringBuffer();
		List<PreOrderMain> orderMainList = mCG0043Rsp.getOrderMainList();
		for (PreOrderMain preOrderMain : orderMainList) {
			// The shop card comes from mShopMap, so the shop list must have been rendered for
			// every order before submitting.
			View shopView = mShopMap.get(preOrderMain);
			sbOrder.append("{");
			sbOrder.append("zeroFlag:\"" + (preOrderMain.isZeroFlag() ? 1 : 0) + "\",");
			sbOrder.append("orderId:\"" + preOrderMain.getPreOrderId() + "\",");
			TextView commentView = ((TextView) shopView.findViewById(R.id.comment));
			CharSequence comment = commentView.getText();
			// A remark over 100 characters stops the build with a RuntimeException, whose message
			// submitInner shows in a dialog.
			if (comment.length() > 100) {
				throw new RuntimeException("买家留言长度不能大于100个字");
			}
			sbOrder.append("remark:\"" + escapeJsonValue(comment) + "\",");

			// shopLogisticsType is "1" for a checked switch and "2" otherwise; it is left out for
			// an order whose shop has no switch.
			MySwitch itemSwitch = getItemSwitch(preOrderMain.getShopId());
			if (itemSwitch != null) {
				if (itemSwitch.isChecked()) {
					sbOrder.append("shopLogisticsType:\"1\",");
				} else {
					sbOrder.append("shopLogisticsType:\"2\",");
				}
			}

			AccountBooks accountBooks = preOrderMain.getAccountBooks();
			sbOrder.append("preSubOrderInfo:[");
			for (PreOrderDetail detail : preOrderMain.getPreDetailList()) {
				TextView detailCommentView = ((TextView) subOrderViewMap.get(detail).findViewById(R.id.item_comment));
				CharSequence detailComment = detailCommentView.getText();
				if (detailComment.length() > 100) {
					throw new RuntimeException("备注长度不能大于100个字");
				}
				// Sub-order remarks are URL-encoded as UTF-8, which is why this method declares
				// UnsupportedEncodingException.
				String subOrderMsg = URLEncoder.encode(detailComment.toString(), "UTF-8");
				String preSubOrderId = detail.getPreSubOrderId();
				sbOrder.append("{subOrderId:\"");
				sbOrder.append(preSubOrderId);
				sbOrder.append("\",");
				sbOrder.append("subOrderMsg:\"");
				sbOrder.append(subOrderMsg);
				sbOrder.append("\"},");
			}
			// Removes the comma after the last sub-order before the array is closed.
			sbOrder.deleteCharAt(sbOrder.length() - 1);
			sbOrder.append("],");

			StringBuffer accountBod = new StringBuffer();
			if (accountBooks != null) {
				List<AccountBookVO> accountBookVos = accountBooks.getAccountBookVos();
				if (accountBookVos != null) {
					// Each account adds its business type and used amount in hundredths. Commas
					// are placed by checking whether the buffer already has content.
					Iterator<AccountBookVO> it = accountBookVos.iterator();
					while (it.hasNext()) {
						AccountBookVO v = it.next();
						long usedBalance = 0;
						if (v != null) {
							usedBalance = v.getUsedBalance();
						}
						if (accountBod.length() > 0) {
							accountBod.append(",");
						}
						accountBod.append("{accountType:\"" + v.getBookBusinType() + "\",");
						accountBod.append("xjzhfee:" + usedBalance + "}");
					}
				}
			}
			sbOrder.append("xjzhList:[" + accountBod.toString() + "],");

			Map<Integer, Integer> usedDiscountTickets = mUsedDiscountTicketMap.get(preOrderMain);
			List<AccountQueryValidVO> accountQueryValidList = preOrderMain.getAccountQueryValidList();
			StringBuffer discount = new StringBuffer();
			// Every offered coupon of the order is listed, deposit coupons included. Counts {7:2,
			// 9:0} give
			// [{couponTypeId:7,uesdFlag:1,useAmount:2},{couponTypeId:9,uesdFlag:0,useAmount:0}],
			// and the array is then sent inside quotes.
			if (usedDiscountTickets != null && accountQueryValidList != null && accountQueryValidList.size() > 0) {
				discount.append("[");
				for (int i = 0; i < accountQueryValidList.size(); i++) {
					AccountQueryValidVO v = accountQueryValidList.get(i);
					discount.append("{");
					discount.append("couponTypeId:" + v.getCouponTypeId());
					discount.append(",");
					Integer usedCount = usedDiscountTickets.get(v.getCouponTypeId());
					if (usedCount == null) {
						usedCount = 0;
					}
					discount.append("uesdFlag:" + (usedCount > 0 ? 1 : 0));
					discount.append(",");
					discount.append("useAmount:" + usedCount);
					discount.append("}");
					discount.append(",");
				}

				discount.deleteCharAt(discount.length() - 1);
				discount.append("]");
			}
			sbOrder.append("yhjsyList:\"" + discount + "\",");

			OrdScroceVO ordScroceVO = preOrderMain.getOrdScroceVO();
			long zxScoreFee = 0;
			// Points are sent as their money value only while the deduction is switched on;
			// otherwise the value is 0.
			if (ordScroceVO != null && ordScroceVO.isUsed()) {
				zxScoreFee = ordScroceVO.getZxCandleMoney();
			}
			sbOrder.append("scoreInfo:\"" + zxScoreFee + "\",");
			sbOrder.append("purchaseType:\"" + buyType + "\",");

			// realFee matches the payable amount shown on the shop card, including the floor of 10
			// for a zero total.
			long actualPrice = calShopActualPrice(preOrderMain);
			sbOrder.append("realFee:" + actualPrice);
			sbOrder.append("}");
			sbOrder.append(",");
		}
		// Strips the trailing comma and wraps the orders in brackets; an empty order list sends
		// null.
		reqCG0005.setOrderList(sbOrder.length() > 0 ? "[" + sbOrder.substring(0, sbOrder.length() - 1) + "]" : null);
		// 发票信息
		boolean invoiceNeed = mInvoiceSwitch.isChecked();
		reqCG0005.setInvoiceNeed(invoiceNeed ? "1" : "0");
		// Invoice ids and lists are attached only when the invoice switch is on.
		// createInvoiceTaker then needs a non-null taker, which checkInvoice has required.
		if (invoiceNeed) {
			ChnlCommonInvoiceVO invCommonvo = mCG0043Rsp.getChnlCommonInvoiceVO();
			if (invCommonvo != null) {
				String commId = Long.toString(invCommonvo.getCommId());
				reqCG0005.setCommonInvoId(commId);
			}
			ChnlInvoiceTaxVO invoiceTax = mCG0043Rsp.getChnlInvoiceTaxVO();
			if (invoiceTax != null) {
				String taxId = Long.toString(invoiceTax.getTaxId());
				reqCG0005.setTaxInvoId(taxId);
			}
			reqCG0005.setShopInvoiceList(createInvoiceInfo());
			reqCG0005.setInvoiceInfo(createInvoiceTaker());
		}
		// 支付授权
		reqCG0005.setPayAuthSatus(mAuthLayout.getVisibility() == View.VISIBLE && mAuthSwitch.getChecked() ? "1" : "2");
		if (isZiCai()) {
			reqCG0005.setIdententy(mIdentityView.getText().toString());
		}
		// The password is sent as typed, whether or not its row is visible.
		reqCG0005.setPassword(mPasswordView.getText().toString());

		return reqCG0005;

	}

	// {invoiceType: "1",shopId: "商家id",preOrdId: "主订单号"}
	private String createInvoiceInfo() {
		StringBuffer sb = new StringBuffer();
		Iterator<OrdInvoiceShopVO> it = mCG0043Rsp.getOrderInvoiceShopList().iterator();
		while (it.hasNext()) {
			OrdInvoiceShopVO v = it.next();
			String shopId = v.getShopId();
			String orderId = v.getPreOrdId();
			ShopInfo info = null;
			for (ShopInfo shop : mShopInfoList) {
				if (shopId.equals(shop.id)) {
					info = shop;
					break;
				}
			}
			int type = info == null ? 1 : info.invoiceType;
			String invoiceType = Integer.toString(type);
			sb.append("{");
			sb.append("invoiceType:\"" + invoiceType + "\",");
			sb.append("shopId:\"" + shopId + "\",");
			sb.append("preOrdId:\"" + orderId + "\"");
			sb.append("}");
			sb.append(",");
		}

		if (sb.length() > 0) {
			sb = new StringBuffer("[" + sb.substring(0, sb.length() - 1) + "]");
		} else {
			sb = new StringBuffer();
		}
		return sb.toString();
	}

	// {invoice_addr: "收票人地址",invoice_conName: "收票人姓名",invoice_phoneNum:"收票人电话",cityCode:"收票人地址市code",countyCode:"收票人地址县code",townCode:"收票人地址乡code",privenceCode:"收票人地址省code"}
	private String createInvoiceTaker() {
		ChnlInvoiceTakerVO taker = mCG0043Rsp.getChnlInvoiceTaker();
		String contactInfo = taker.getContactInfo();
		String takerName = taker.getTakerName();
		String phone = taker.getPhone();
		// Only the phone is trimmed. Name, phone and address text are escaped, while the area
		// codes are written as returned.
		if (phone != null) {
			phone = phone.trim();
		}
		String cityCode = taker.getCityCode();
		String countyCode = taker.getCountyCode();
		String provinceCode = taker.getProvinceCode();
		String townCode = taker.getTownCode();
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("invoice_addr:\"" + escapeJsonValue(contactInfo) + "\",");
		sb.append("invoice_conName:\"" + escapeJsonValue(takerName) + "\",");
		sb.append("invoice_phoneNum:\"" + escapeJsonValue(phone) + "\",");
		sb.append("cityCode:\"" + cityCode + "\",");
		sb.append("countyCode:\"" + countyCode + "\",");
		sb.append("townCode:\"" + townCode + "\",");
		sb.append("privenceCode:\"" + provinceCode + "\"");
		sb.append("}");
		return sb.toString();
	}

	private static String escapeJsonValue(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"':
					sb.append("\\\"");
					break;
				case '\\':
					sb.append("\\\\");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '\t':
					sb.append("\\t");
					break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
					break;
			}
		}
		return sb.toString();
	}

	// 提交
	private void submitInner() {
		// A build failure shows a dialog and sends nothing. Encoding errors get a fixed message;
		// any other exception shows its own message, such as the remark-length one.
		CG0005Request reqBean;
		try {
			reqBean = createCG0005Request();
		} catch (Exception e) {
			String title = "提示";
			String msg = "";
			if (e instanceof UnsupportedEncodingException) {
				msg = "订单提交错误！";
			} else {
				msg = e.getMessage();
			}
			DialogUtil.showOkAlertDialog(this, title, msg, null);
			return;
		}
		mJsonService.requestCG0005(this, reqBean, new JsonService.CallBack<CG0005Response>() {

			@Override
			public void oncallback(CG0005Response bean) {
				// Exactly one order id opens that order's detail screen; none or several open the
				// order list with all ids. Both screens receive goHome.
				ArrayList<String> orderids = (ArrayList<String>) bean.getOrderids();
				Bundle bundle = new Bundle();
				bundle.putBoolean("goHome", true);
				if (orderids == null || orderids.size() != 1) {
					bundle.putStringArrayList("idlist", orderids);
					launch(MyOrderActivity.class, bundle);
				} else {
					bundle.putString("id", orderids.get(0));
					launch(OrderDetailActivity2.class, bundle);
				}
				mSubmitButton.setEnabled(true);
			}

			@Override
			public void onErro(GXCHeader header) {
				mSubmitButton.setEnabled(true);
			}
		});

		// Disabled after the request is issued; both callbacks turn it back on.
		mSubmitButton.setEnabled(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored, even with RESULT_OK.
		if (data == null)
			return;
		if (requestCode == GETLOCATION) {
			if (resultCode == RESULT_OK) {
				CG0012Response.Address addr = (CG0012Response.Address) data.getSerializableExtra("addr");
				String newId = null;
				if (addr != null) {
					newId = addr.getAid();
				}
				String oldId = null;
				if (mAddr != null) {
					oldId = mAddr.getAid();
				}
				// The previous address is kept so that request0052 can roll back; freight is
				// requested again only when the address id changed.
				mOldAddr = mAddr;
				mAddr = addr;
				if (!TextUtils.equals(newId, oldId)) {
					request0052();
				}
				refreshLocation();
			}
		} else if (requestCode == GETINVOICE) {
			if (resultCode == RESULT_OK) {
				ChnlInvoiceTakerVO taker = (ChnlInvoiceTakerVO) data.getSerializableExtra("taker");
				ChnlCommonInvoiceVO common = (ChnlCommonInvoiceVO) data.getSerializableExtra("invoice_common");
				ChnlInvoiceTaxVO tax = (ChnlInvoiceTaxVO) data.getSerializableExtra("invoice_tax");
				// The invoice screen returns the whole shop list, so the invoice types chosen
				// there replace the defaults. updateAuth runs again because type 2 shows the
				// authorization block.
				mShopInfoList = (ArrayList<ShopInfo>) data.getSerializableExtra("shops");
				updateInvoice(taker, common, tax);
				updateAuth();
			}
		} else if (requestCode == GETZITI) {
			if (resultCode == RESULT_OK) {
				// The pickup editor returns a whole address object, which replaces mAddr along
				// with the edited pickup fields.
				mAddr = (CG0012Response.Address) data.getSerializableExtra("addr");
				updateZiti(mAddr);
			}
		} else if (requestCode == GETINVOICETAKER) {  // 编辑发票收票人地址
			if (resultCode == RESULT_OK) {
				ChnlInvoiceTakerVO taker = (ChnlInvoiceTakerVO) data.getSerializableExtra("taker");
				mCG0043Rsp.setChnlInvoiceTaker(taker);
				refreshInvoice();
			}
		}
	}

	/**
	 * Null text is skipped, leaving whatever the view already shows.
	 */
	private void fillText(int resId, String text) {
		if (text != null) {
			((TextView) findViewById(resId)).setText(text);
		}
	}

	private void fillText(ViewGroup container, int resId, String text) {
		if (text != null) {
			((TextView) container.findViewById(resId)).setText(text);
		}
	}

	/**
	 * One purchase mode: its code, the label shown on the page and the hint shown in the dialog.
	 */
	public static class BuyTypeInfo {
		public String type, typeName, typeDesc;

		public BuyTypeInfo(String type, String typeName, String typeDesc) {
			super();
			this.type = type;
			this.typeName = typeName;
			this.typeDesc = typeDesc;
		}

	}

	/**
	 * Serializable so the list can travel to and from the invoice screen; invoiceType is 1 or 2 as
	 * read by checkInvoice.
	 */
	public static class ShopInfo implements Serializable {
		public String id;
		public int invoiceType;
		public String name;
	}

	/**
	 * Callback that coupon, cash-account and points controls use to make dependents redraw after
	 * an amount changes.
	 */
	public interface OnPriceChangeListener {
		public void onPriceChange();
	}

	/**
	 * 订单商家列表
	 */
	private class ShopAdapter extends BaseAdapter {

		public ShopAdapter() {

		}

		@Override
		public int getCount() {
			return (mCG0043Rsp != null) ? mCG0043Rsp.getOrderMainList().size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return mCG0043Rsp.getOrderMainList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new card on every call, ignoring convertView, and records it in mShopMap,
			// so the latest card for each order is the one read at submit.
			View shopLayout = View.inflate(PreorderActivity.this, R.layout.preorder_shop, null);

			final PreOrderMain preorderMain = (PreOrderMain) getItem(position);
			TextView shopName = ((TextView) shopLayout.findViewById(R.id.shop_name));
			shopName.setText(preorderMain.getShopName());
			TextView jiaoyihui = ((TextView) shopLayout.findViewById(R.id.jiaoyihui));
			// orderType "20" shows the jiaoyihui badge.
			if ("20".equals(preorderMain.getOrderType())) {
				jiaoyihui.setVisibility(View.VISIBLE);
			} else {
				jiaoyihui.setVisibility(View.GONE);
			}
			View guodai = shopLayout.findViewById(R.id.guodai);
			if ("01".equals(preorderMain.getShopPriceType())) {
				guodai.setVisibility(View.VISIBLE);
			} else {
				guodai.setVisibility(View.GONE);
			}

			CustomerListView detailList = (CustomerListView) shopLayout.findViewById(R.id.order_shop_detail);
			detailList.setHasLine(true);
			detailList.setSeparateLayout(R.layout.dashed_e5);
			detailList.setOnContentViewClickLinstener(PreorderActivity.this);

			ProductAdapter productAdapter = new ProductAdapter(preorderMain);
			detailList.setAdapter(productAdapter);

			final ExpandableLayout priceDetail = (ExpandableLayout) shopLayout.findViewById(R.id.price_detail);
			// The title is set before the content layout is attached; the price table is then
			// filled from buildPriceList.
			updateShopActualPrice(preorderMain, priceDetail);
			priceDetail.setContent(R.layout.preorder_price_detail_layout);

			final TableLayout priceList = (TableLayout) priceDetail.getContentView();
			updatePriceDetail(preorderMain, priceList);

			// Listeners are created per card. The coupon and cash adapters below notify them, so
			// the card's table, the page total and the sibling lists refresh together.
			final PriceDetailListener priceDetailListener = new PriceDetailListener(preorderMain, priceDetail);
			final CashAccountAdapter cashAccountAdapter = new CashAccountAdapter(preorderMain);

			// 定金抵扣券
			ExpandableLayout depositLayout = (ExpandableLayout) shopLayout.findViewById(R.id.deposit);
			final DiscountTicketAdapter depositAdapter = new DiscountTicketAdapter("01", preorderMain, depositLayout);
			boolean customerPrice = isCustomerPrice(preorderMain);
			// Deposit coupons (business type "01") are hidden for customer-price shops or when
			// none are offered. Otherwise the header summary is drawn, and the card and page total
			// are recomputed.
			if (customerPrice || depositAdapter.getCount() == 0) {
				shopLayout.findViewById(R.id.deposit_divider).setVisibility(View.GONE);
				depositLayout.setVisibility(View.GONE);
			} else {
				depositLayout.setVisibility(View.VISIBLE);
				depositLayout.setContent(R.layout.preorder_list_layout);
				CustomerListView depositList = (CustomerListView) depositLayout.getContentView();
				depositList.setAdapter(depositAdapter);
				depositAdapter.addListener(priceDetailListener);
				depositAdapter.addListener(mTotalPriceListener);
				depositAdapter.addListener(cashAccountAdapter);
				updateShopDiscountSummary(preorderMain, depositLayout, "01");
				priceDetailListener.onPriceChange();
				mTotalPriceListener.onPriceChange();
			}

			// 优惠券
			ExpandableLayout discountTicketLayout = (ExpandableLayout) shopLayout.findViewById(R.id.discount_ticket);
			// Regular coupons are every type except "01". The constructor may already have set the
			// first one to a count of 1, so the card and page total are recomputed right after.
			final DiscountTicketAdapter discountTicketAdapter = new DiscountTicketAdapter(null, preorderMain, discountTicketLayout);
			if (customerPrice || discountTicketAdapter.getCount() == 0) {
				shopLayout.findViewById(R.id.discount_ticket_divider).setVisibility(View.GONE);
				discountTicketLayout.setVisibility(View.GONE);
			} else {
				discountTicketLayout.setVisibility(View.VISIBLE);
				discountTicketLayout.setContent(R.layout.preorder_list_layout);
				CustomerListView ticketList = (CustomerListView) discountTicketLayout.getContentView();
				ticketList.setAdapter(discountTicketAdapter);
				discountTicketAdapter.addListener(priceDetailListener);
				discountTicketAdapter.addListener(mTotalPriceListener);
				discountTicketAdapter.addListener(cashAccountAdapter);
				updateShopDiscountSummary(preorderMain, discountTicketLayout, null);
				priceDetailListener.onPriceChange();
				mTotalPriceListener.onPriceChange();
			}

			// 现金账户
			ExpandableLayout cashAccountLayout = (ExpandableLayout) shopLayout.findViewById(R.id.cash_account);
			AccountBooks accountBooks = preorderMain.getAccountBooks();
			// The cash section appears when at least one non-null account entry exists, which is
			// the same test CashAccountAdapter uses to list accounts.
			boolean hasAccount = false;
			if (accountBooks != null) {
				List<AccountBookVO> accountBookVos = accountBooks.getAccountBookVos();
				if (accountBookVos != null) {
					for (AccountBookVO v : accountBookVos) {
						if (v != null) {
							hasAccount = true;
							break;
						}
					}
				}
			}
			if (!hasAccount) {
				shopLayout.findViewById(R.id.cash_account_divider).setVisibility(View.GONE);
				cashAccountLayout.setVisibility(View.GONE);
			} else {
				cashAccountLayout.setVisibility(View.VISIBLE);
				cashAccountLayout.setTitle(R.string.cash_account);
				cashAccountLayout.setContent(R.layout.preorder_list_layout);
				CustomerListView cashAccountList = (CustomerListView) cashAccountLayout.getContentView();
				cashAccountList.setAdapter(cashAccountAdapter);
				cashAccountAdapter.addListener(priceDetailListener);
				cashAccountAdapter.addListener(mTotalPriceListener);
				// A cash change notifies both coupon adapters so their rows redraw; this matters
				// for shopGroup "01" orders, where using cash clears coupon counts.
				cashAccountAdapter.addListener(discountTicketAdapter);
				cashAccountAdapter.addListener(depositAdapter);
			}

			// 平台积分
			ExpandableLayout platformPointsLayout = (ExpandableLayout) shopLayout.findViewById(R.id.platform_points);
			OrdScroceVO ordScroceVO = preorderMain.getOrdScroceVO();
			// Points are shown only when usedScore is above zero.
			if (ordScroceVO == null || ordScroceVO.getUsedScore() <= 0) {
				shopLayout.findViewById(R.id.platform_points_divider).setVisibility(View.GONE);
				platformPointsLayout.setVisibility(View.GONE);
			} else {
				platformPointsLayout.setVisibility(View.VISIBLE);
				platformPointsLayout.setTitle(R.string.platform_points);
				platformPointsLayout.setContent(R.layout.preorder_discount_ticket_item);
				Button platformPointsUse = (Button) platformPointsLayout.getContentView().findViewById(R.id.btn_use);
				refreshUseButton(platformPointsUse, ordScroceVO.isUsed());
				platformPointsUse.setTag(ordScroceVO);
				platformPointsUse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Button btnUse = (Button) v;
						OrdScroceVO tag = (OrdScroceVO) v.getTag();
						// Flips the used flag stored on the points object itself, which
						// calPointsPrice and the submit request read.
						boolean tagUsed = !tag.isUsed();
						refreshUseButton(btnUse, tagUsed);
						tag.setUsed(tagUsed);
						priceDetailListener.onPriceChange();
						mTotalPriceListener.onPriceChange();
					}
				});

				TextView platformPointsSummary = (TextView) platformPointsLayout.getContentView().findViewById(R.id.ticket_detail);
				long usedScore = ordScroceVO.getUsedScore();
				long xjScore = ordScroceVO.getXjScore();
				long zxScore = ordScroceVO.getZxScore();
				long zxCandleMoney = ordScroceVO.getZxCandleMoney();
				// The format string takes the used, xj and zx scores plus the money value
				// formatted from hundredths.
				String str = MoneyUtils.formatToMoney100(zxCandleMoney);
				platformPointsSummary.setText(String.format(mResources.getString(R.string.platform_points_detail),
						usedScore, xjScore, zxScore, str));
				platformPointsSummary.setTextColor(mResources.getColor(R.color.orange_ff6600));
			}


			mShopMap.put(preorderMain, shopLayout);
			return shopLayout;
		}

	}

	/**
	 * 价格监听器
	 */
	private class PriceDetailListener implements OnPriceChangeListener {
		private PreOrderMain preorderMain;
		private ExpandableLayout priceLayout;

		public PriceDetailListener(PreOrderMain preorderMain, ExpandableLayout priceLayout) {
			super();
			this.preorderMain = preorderMain;
			this.priceLayout = priceLayout;
		}

		/**
		 * Redraws this card's payable title and its breakdown rows from the current state.
		 */
		@Override
		public void onPriceChange() {
			final TableLayout priceList = (TableLayout) priceLayout.getContentView();
			updateShopActualPrice(preorderMain, priceLayout);
			updatePriceDetail(preorderMain, priceList);
		}

	}

	/**
	 * 现金账户
	 */
	private class CashAccountAdapter extends BaseAdapter implements OnPriceChangeListener {

		private PreOrderMain mPreorderMain;
		private int mCount;
		private List<AccountBookVO> mAccounts = new ArrayList<>();
		private List<OnPriceChangeListener> mListeners = new ArrayList<>();

		/**
		 * Keeps only non-null accounts. When any exist, the count adds one for a trailing summary
		 * row; otherwise it stays 0 and the list is empty.
		 */
		public CashAccountAdapter(PreOrderMain preorderMain) {
			mPreorderMain = preorderMain;
			AccountBooks accountBooks = mPreorderMain.getAccountBooks();
			if (accountBooks != null) {
				List<AccountBookVO> accountBookVos = accountBooks.getAccountBookVos();
				if (accountBookVos != null) {
					for (AccountBookVO v : accountBookVos) {
						if (v != null) {
							mAccounts.add(v);
						}
					}
				}
			}
			if (mAccounts.size() > 0) {
				mCount = mAccounts.size() + 1;
			}
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public Object getItem(int position) {
			// The last position is the summary row and has no item.
			if (position == getCount() - 1) {
				return null;
			}
			return mAccounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertView2;
			if (position == getCount() - 1) {
				// 已选
				long maxUsedMoney = getMaxUsedMoney();
				long sum = 0;
				for (AccountBookVO v : mAccounts) {
					long usedBalance = v.getUsedBalance();
					sum += usedBalance;
				}
				String maxUsed = MoneyUtils.formatToMoney100(maxUsedMoney);
				String selected = MoneyUtils.formatToMoney100(sum);
				String summaryFormat = mResources.getString(R.string.cash_account_summary);
				String summary = String.format(summaryFormat, maxUsed, selected);
				TextView summaryText = new TextView(PreorderActivity.this);
				convertView2 = summaryText;
				summaryText.setText(summary);
				summaryText.setTextColor(mResources.getColor(R.color.orange_ff6600));
				summaryText.setGravity(Gravity.RIGHT);
				summaryText.setSingleLine();
			} else {
				AccountBookVO item = mAccounts.get(position);

				convertView2 = mInflater.inflate(R.layout.preorder_cash_account_item, parent, false);
				String name = item.getBookBusinName() + "账户";
				String balance = MoneyUtils.formatToMoney100(item.getAccountBalance());
				long usedBalance = item.getUsedBalance();
				TextView textView = (TextView) convertView2.findViewById(R.id.cash_account_detail);
				final Button button = (Button) convertView2.findViewById(R.id.btn_use);
				final EditText editUse = (EditText) convertView2.findViewById(R.id.using);
				View toUseLayout = convertView2.findViewById(R.id.to_use_layout);
				TextView usedView = (TextView) convertView2.findViewById(R.id.used_text);
				textView.setText(String.format(mResources.getString(R.string.cash_account_detail_2), name, balance));
				// An account already in use shows its amount and a cancel button; an unused one
				// shows the input field and a use button.
				if (usedBalance > 0) {
					String usedStr = MoneyUtils.formatToMoney100(item.getUsedBalance());
					usedView.setVisibility(View.VISIBLE);
					toUseLayout.setVisibility(View.GONE);
					usedView.setText(String.format(mResources.getString(R.string.cash_account_detail_used), usedStr));
					button.setText(R.string.str_cancel);
					button.setTextColor(mResources.getColor(R.color.black_4c4c4c));
					button.setBackgroundResource(R.drawable.cancel_button_selector);
				} else {
					usedView.setVisibility(View.GONE);
					toUseLayout.setVisibility(View.VISIBLE);
					button.setText(R.string.use);
					button.setTextColor(mResources.getColor(R.color.white));
					button.setBackgroundResource(R.drawable.use_button_selector);
				}
				button.setTag(item);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Button btn = (Button) v;
						AccountBookVO ab = (AccountBookVO) v.getTag();
						long useBalance;
						// Tapping an account that is in use resets it to 0 without further checks.
						if (ab.getUsedBalance() > 0) {
							btn.setText(R.string.use);
							useBalance = 0;
						} else {
							String balance = editUse.getText().toString();
							if (StringUtil.isEmpty(balance)) {
								ToastUtil.show(PreorderActivity.this, "请输入优惠金额");
								return;
							}
							// Accepts a non-negative decimal with at most two fraction digits and
							// no leading zeros, but not zero itself: "0.5" and "12" pass, while
							// "0", "0.00", "01" and "1.234" fail.
							Pattern pattern = Pattern.compile("^(?!0+(?:\\.0+)?$)(?:[1-9]\\d*|0)(?:\\.\\d{1,2})?$");
							Matcher matcher = pattern.matcher(balance);
							if (!matcher.matches()) {
								ToastUtil.show(PreorderActivity.this, "请输入正确数字格式(最多两位小数)");
								return;
							}
							double d = 0;
							try {
								d = Double.valueOf(balance);
							} catch (NumberFormatException e) {
								ToastUtil.show(PreorderActivity.this, "请输入正确数字格式(最多两位小数)");
								return;
							}
							// Converts to hundredths with rounding, so "12.5" gives 1250.
							useBalance = Math.round(d * 100);
							long accountBalance = ab.getAccountBalance();
							if (useBalance > accountBalance) {
								ToastUtil.show(PreorderActivity.this, "优惠金额不能大于账户余额");
								return;
							}
							// The new amount plus what other accounts of the order already use
							// must stay within the order's cap.
							long calCashAccountPrice = calCashAccountPrice(mPreorderMain);
							calCashAccountPrice += useBalance;
							if (!checkAccountMaxUsage(calCashAccountPrice)) {
								return;
							}
							long calShopActualPrice = calShopActualPrice(mPreorderMain);
							// The amount already applied to this account is 0 in this branch, so
							// the payable total drops by the full new amount and must not go
							// negative.
							calShopActualPrice -= (useBalance - ab.getUsedBalance());
							if (calShopActualPrice < 0) {
								ToastUtil.show(PreorderActivity.this, "优惠总金额不能大于实付金额");
								return;
							}
							btn.setText(R.string.str_cancel);
						}
						updateUsedBalance(ab, useBalance);
					}
				});
			}

			return convertView2;
		}

		private boolean checkAccountMaxUsage(long calCashAccountPrice) {
			long maxUsedMoney = getMaxUsedMoney();
			if (calCashAccountPrice > maxUsedMoney) {
				String maxText = MoneyUtils.formatToMoney100NoUnit(maxUsedMoney);
				ToastUtil.show(PreorderActivity.this, "使用现金账户的金额请控制在" + maxText + "元以内！");
				return false;
			}
			return true;
		}

		/**
		 * The cap is 30 percent of the order's base discount money, truncated: 10000 gives 3000
		 * and 999 gives 299.
		 */
		private long getMaxUsedMoney() {
			double d = mPreorderMain.getBaseDiscMoney();
			return (long) (d * 0.3);
		}

		public void addListener(OnPriceChangeListener listener) {
			mListeners.add(listener);
		}

		/**
		 * Stores the amount on the account object, clears coupons for shopGroup "01" orders,
		 * redraws this list and notifies listeners, in that order so listeners see the final
		 * state.
		 */
		private void updateUsedBalance(AccountBookVO cashAccount, long usedBalance) {
			cashAccount.setUsedBalance(usedBalance);
			unUseDiscountTicket();
			refreshCashAccount();
			onUsedbalanceChanged();
		}

		public void refreshCashAccount() {
			notifyDataSetChanged();
		}

		private void onUsedbalanceChanged() {
			for (OnPriceChangeListener listener : mListeners) {
				listener.onPriceChange();
			}
		}

		/**
		 * Sets every coupon count of this order to 0. Putting on existing keys leaves the key set
		 * unchanged during the iteration.
		 */
		private void unUseDiscountTicket() {
			boolean hsShop = isHsShop(mPreorderMain);
			if (!hsShop) {
				return;
			}
			Map<Integer, Integer> map = mUsedDiscountTicketMap.get(mPreorderMain);
			if (map != null) {
				Set<Integer> keySet = map.keySet();
				for (Integer k : keySet) {
					map.put(k, 0);
				}
			}
		}

		@Override
		public void onPriceChange() {
			refreshCashAccount();
		}

	}

	/**
	 * 优惠券 / 定金抵扣券
	 */
	private class DiscountTicketAdapter extends BaseAdapter implements View.OnClickListener, OnPriceChangeListener {

		private CG0043Response.PreOrderMain mPreorderMain;
		private ExpandableLayout mEl;
		private List<OnPriceChangeListener> mListeners = new ArrayList<>();

		private List<AccountQueryValidVO> mList = new ArrayList<>();
		private int mCount;
		private Map<Integer, Integer> mUsedDiscountTickets;
		private String mType;

		/**
		 * Type "01" keeps only deposit coupons, and null keeps every other type. A non-empty list
		 * adds a summary row. For the null type, the first coupon gets a count of 1 when one of it
		 * fits within the payable amount.
		 */
		public DiscountTicketAdapter(String type, CG0043Response.PreOrderMain preorderMain, ExpandableLayout el) {
			mPreorderMain = preorderMain;
			mEl = el;
			mType = type;
			mUsedDiscountTickets = mUsedDiscountTicketMap.get(preorderMain);
			List<AccountQueryValidVO> accountQueryValidList = mPreorderMain.getAccountQueryValidList();
			if (accountQueryValidList != null) {
				for (AccountQueryValidVO v : accountQueryValidList) {
					if (mType == null) {
						if(!TextUtils.equals("01", v.getCouponBusinType())) {
							mList.add(v);
						}
					} else {
						if (TextUtils.equals(mType, v.getCouponBusinType())) {
							mList.add(v);
						}
					}
				}
			}
			if (mList != null && mList.size() > 0) {
				mCount = mList.size() + 1;
				boolean canUse = canUseDiscount(1, 0);
				if (canUse) {
					for (AccountQueryValidVO v : mList) {
						if (mType == null) {
							mUsedDiscountTickets.put(v.getCouponTypeId(), 1);
						}
						break;
					}

				}
			}
			// Expanding or collapsing redraws the header, since the count and amount appear only
			// while it is collapsed.
			mEl.setOnExpandListener(new ExpandableLayout.OnExpandListener() {
				@Override
				public void onExpand(boolean isExpand) {
					updateShopDiscountSummary(mPreorderMain, mEl, mType);
				}
			});
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public Object getItem(int position) {
			if (position == getCount() - 1) {
				return null;
			}
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			if (position == getCount() - 1) {
				return position;
			}
			// Real rows use the coupon type id as their item id, which useDiscount and the count
			// lookups rely on.
			return mList.get(position).getCouponTypeId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertView2;
			if (position == getCount() - 1) {
				// 已选
				TextView summaryText = new TextView(PreorderActivity.this);
				convertView2 = summaryText;
				int usedDiscountCount = calUsedDiscountCount(mPreorderMain, mType);
				long discountTicketPrice = calDiscountTicketPrice(mPreorderMain, mType);
				String str = MoneyUtils.formatToMoney100(discountTicketPrice);
				String summary = String.format(mResources.getString(R.string.discount_ticket_summary),
						usedDiscountCount, str);
				summaryText.setText(summary);
				summaryText.setTextColor(mResources.getColor(R.color.orange_ff6600));
				summaryText.setGravity(Gravity.RIGHT);
			} else {
				AccountQueryValidVO item = mList.get(position);
				String couponTypeName = item.getCouponTypeName();
				long price = item.getPrice();
				int amount = item.getAmount();
				long money = item.getMoney();

				convertView2 = mInflater.inflate(R.layout.preorder_discount_ticket_item, parent, false);
				// Tapping the row itself opens ViewPointActivity with datatype "hb"; the use
				// button opens the count picker instead.
				convertView2.setOnClickListener(this);
				String priceStr = MoneyUtils.formatToMoney100(price);
				String moneyStr = MoneyUtils.formatToMoney100(money);
				Integer usedCount = mUsedDiscountTickets.get((int) getItemId(position));
				int used = usedCount != null ? usedCount : 0;
				String ticketDetail = String.format(mResources.getString(R.string.discount_ticket_detail), couponTypeName, priceStr, amount, used);
				TextView textView = (TextView) convertView2.findViewById(R.id.ticket_detail);
				textView.setText(ticketDetail);
				Button button = (Button) convertView2.findViewById(R.id.btn_use);
				button.setText("使用");
				button.setTextColor(mResources.getColor(R.color.white));
				button.setBackgroundResource(R.drawable.use_button_selector);
				button.setTag(position);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						chooseUseDiscount(position);
					}

				});
			}
			return convertView2;
		}

		/**
		 * Adds this section's own coupons back to the payable amount, then checks that count
		 * coupons at this row's price still fit. With payable 1500, own coupons 500 and price 800,
		 * a count of 2 fits (2000 - 1600 = 400) but 3 does not.
		 */
		private boolean canUseDiscount(int count, int position) {
			AccountQueryValidVO v = mList.get(position);
			long calShopActualPrice = calShopActualPrice(mPreorderMain);
			long discountTicketPrice = calDiscountTicketPrice(mPreorderMain, mType);
			long all = calShopActualPrice + discountTicketPrice;
			if (all - count * v.getPrice() >= 0) {
				return true;
			} else {
				return false;
			}
		}

		private boolean checkDiscountMoney(int count, int position) {
			boolean canUse = canUseDiscount(count, position);
			if (canUse) {
				return true;
			} else {
				ToastUtil.show(PreorderActivity.this, "优惠总金额不能大于实付金额");
				return false;
			}

		}

		/**
		 * Sets the chosen count for this row's coupon and zero for every other coupon in this
		 * section, so each section uses one coupon type at a time.
		 */
		private void useDiscount(int count, int position) {
			long id = getItemId(position);
			for (int i = 0; i < mList.size(); i++) {
				AccountQueryValidVO v = mList.get(i);
				int couponTypeId = v.getCouponTypeId();
				if (couponTypeId == id) {
					mUsedDiscountTickets.put(couponTypeId, count);
				} else {
					mUsedDiscountTickets.put(couponTypeId, 0);
				}

			}
		}

		/**
		 * Opens the count picker with the current count and a range from 0 to the computed
		 * maximum; a maximum of 0 shows a toast instead.
		 */
		private void chooseUseDiscount(final int position) {
			int max = calDiscountMaxUseCount(position);
			if (max <= 0) {
				ToastUtil.show(PreorderActivity.this, "实付金额低于优惠券单张金额，不能使用优惠券");
				return;
			}
			Integer usedCount = mUsedDiscountTickets.get((int) getItemId(position));
			int used = usedCount != null ? usedCount : 0;
			mEditPop.show(position, used, 0, max, onMissListener);
		}

		// 可使用的最大张数，一张都不能用时为0
		private int calDiscountMaxUseCount(int position) {
			AccountQueryValidVO v = mList.get(position);
			long calShopActualPrice = calShopActualPrice(mPreorderMain);
			long discountTicketPrice = calDiscountTicketPrice(mPreorderMain, mType);
			long all = calShopActualPrice + discountTicketPrice;
			int max = 0;
			for (int i = 1; i <= v.getAmount(); i++) {
				if (all - v.getPrice() * i >= 0) {
					max = i;
				} else {
					break;
				}
			}
			return max;
		}

		public void addListener(OnPriceChangeListener listener) {
			mListeners.add(listener);
		}

		/**
		 * Updates the header, clears cash accounts for shopGroup "01" orders, redraws the rows and
		 * then notifies listeners.
		 */
		private void updateDiscountTicket() {
			updateShopDiscountSummary(mPreorderMain, mEl, mType);
			unUseCashAccount();
			refreshDiscountTicket();
			onUsed();
		}

		private void refreshDiscountTicket() {
			notifyDataSetChanged();
		}

		private void onUsed() {
			for (OnPriceChangeListener listener : mListeners) {
				listener.onPriceChange();
			}
		}

		@Override
		public void onClick(View v) {
			Bundle data = new Bundle();
			data.putString("datatype", "hb");
			launch(ViewPointActivity.class, data);
		}

		/**
		 * Zeroes every account's used amount on this order; the cash adapter redraws when it is
		 * notified.
		 */
		private void unUseCashAccount() {
			boolean hsShop = isHsShop(mPreorderMain);
			if (!hsShop) {
				return;
			}
			AccountBooks accountBooks = mPreorderMain.getAccountBooks();
			if (accountBooks != null) {
				List<AccountBookVO> accountBookVos = accountBooks.getAccountBookVos();
				if (accountBookVos != null) {
					for (AccountBookVO v : accountBookVos) {
						if (v != null) {
							v.setUsedBalance(0);
						}
					}
				}
			}
		}

		private NumEditPop.OnPopMissListener onMissListener = new NumEditPop.OnPopMissListener() {
			@Override
			public void onDismiss(int num, int itemIndex) {
				// The picked count is checked again against the payable amount before it is
				// applied.
				if (checkDiscountMoney(num, itemIndex)) {
					useDiscount(num, itemIndex);
					updateDiscountTicket();
				}
			}
		};

		@Override
		public void onPriceChange() {
			refreshDiscountTicket();
		}

	}

	/**
	 * 产品列表，每个商家下面的产品。
	 * 一个商家
	 * 
	 */
	private class ProductAdapter extends BaseAdapter {
		private List<PreOrderDetail> preDetailList;
		private CG0043Response.PreOrderMain mPreorderMain;

		/**
		 * Rows come straight from the order's detail list; a null list gives zero rows.
		 */
		public ProductAdapter(CG0043Response.PreOrderMain preorderMain) {
			mPreorderMain = preorderMain;
			this.preDetailList = mPreorderMain.getPreDetailList();
		}

		@Override
		public int getCount() {
			return (preDetailList != null) ? preDetailList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return preDetailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertView2 = mInflater.inflate(R.layout.preorder_order_item, parent, false);
			ImageView img = (ImageView) convertView2.findViewById(R.id.item_img);
			TextView title = (TextView) convertView2.findViewById(R.id.item_title);
			TextView line1 = (TextView) convertView2.findViewById(R.id.item_line1);
			TextView line2 = (TextView) convertView2.findViewById(R.id.item_line2);
			TextView line3 = (TextView) convertView2.findViewById(R.id.item_line3);

			TextView count = (TextView) convertView2.findViewById(R.id.item_sale_count);
			TextView subTotal = (TextView) convertView2.findViewById(R.id.item_subtotal);

			PreOrderDetail item = (PreOrderDetail) getItem(position);
			AQuery aquery = new AQuery(PreorderActivity.this);
			// Loads the picture with memory and file caching and a target width of 200, using the
			// default image as both fallback and placeholder.
			aquery.id(img).image(item.getPicUrl(), true, true, 200, R.drawable.default_img, aquery.getCachedImage(R.drawable.default_img), 0);

			title.setText(item.getGdsName());
			if (StringUtil.isEmpty(item.getGiftName())) {
				line1.setVisibility(View.GONE);
			} else {
				line1.setVisibility(View.VISIBLE);
				line1.setText(item.getGiftName());
			}

			String activityName = item.getActivityName();
			if (StringUtil.isEmpty(activityName)) {
				line2.setVisibility(View.GONE);
			} else {
				line2.setVisibility(View.VISIBLE);
				line2.setText(activityName);
			}

			String mainActivityName = mPreorderMain.getMainActivityName();
			if (StringUtil.isEmpty(mainActivityName)) {
				line3.setVisibility(View.GONE);
			} else {
				line3.setVisibility(View.VISIBLE);
				line3.setText(mainActivityName);
			}

			count.setText("共" + item.getOrderAmount().longValue() + "件，小计：");
			long orderMoney = item.getOrderMoney();
			String subtotalStr = MoneyUtils.formatToMoney100(orderMoney);
			subTotal.setText(subtotalStr);
			// The tag lets onClickListener find the product behind a tapped row; the view is also
			// recorded so the remark can be read at submit.
			convertView2.setTag(item);

			subOrderViewMap.put(item, convertView2);

			return convertView2;
		}

	}

	/**
	 * One breakdown row: its label, its amount in hundredths, and whether the amount is printed
	 * with the negative formatter.
	 */
	private static class PriceDetail {
		String name;
		long value;
		boolean neg;
	}

	/**
	 * Follows calShopActualPrice but produces labelled rows. Deductions are stored as negative
	 * values and added only when above zero; the activity row appears for any non-zero value.
	 */
	private List<PriceDetail> buildPriceList(PreOrderMain preOrderMain) {
		List<PriceDetail> priceList = new ArrayList<>();


		PriceDetail pd = new PriceDetail();
		preOrderMain.getOrderAmount();
		pd.name = "总商品金额：";
		pd.value = preOrderMain.getOrderMoney();
		priceList.add(pd);

		MySwitch itemSwitch = getItemSwitch(preOrderMain.getShopId());

		String isDisplayShareBusiness = "0";
		// In mode "03", a shop whose logistics row has flag "1" uses the shared freight fields
		// instead.
		if (TextUtils.equals(buyType, "03")) {
			isDisplayShareBusiness = getIsDisplayShareBusiness(preOrderMain.getShopId());
		}
		pd = new PriceDetail();
		pd.name = "运费：";
		long expressFee = preOrderMain.getExpressFee();	// 应付运费
		if (TextUtils.equals("1", isDisplayShareBusiness)) {
			expressFee = preOrderMain.getExpressFeeShare();
		}
		if (!itemSwitch.getChecked()) {	// 是否选择自提
			expressFee = 0;
		}
		pd.value = expressFee;
		priceList.add(pd);

		long realExpressFee = preOrderMain.getRealExpressFee();	// 减免运费
		if (TextUtils.equals("1", isDisplayShareBusiness)) {
			realExpressFee = preOrderMain.getRealExpressFeeShare();
		}
		// An unchecked delivery switch zeroes the relief as well, so no relief row is added.
		if (!itemSwitch.getChecked()) {
			realExpressFee = 0;
		}
		if (realExpressFee > 0) {
			pd = new PriceDetail();
			pd.name = "减免运费：";
			pd.value = -realExpressFee;
			priceList.add(pd);
		}

		long calPointsPrice = calPointsPrice(preOrderMain);
		if (calPointsPrice > 0) {
			pd = new PriceDetail();
			pd.name = "积分优惠：";
			pd.value = -calPointsPrice;
			priceList.add(pd);
		}

		long calCashAccountPrice = calCashAccountPrice(preOrderMain);
		if (calCashAccountPrice > 0) {
			pd = new PriceDetail();
			pd.name = "现金账户：";
			pd.value = -calCashAccountPrice;
			priceList.add(pd);
		}

		long calDeposit = calDiscountTicketPrice(preOrderMain, "01");
		if (calDeposit > 0) {
			pd = new PriceDetail();
			pd.name = "定金抵扣券：";
			pd.value = -calDeposit;
			priceList.add(pd);
		}

		long calDiscountTicketPrice = calDiscountTicketPrice(preOrderMain, null);
		if (calDiscountTicketPrice > 0) {
			pd = new PriceDetail();
			pd.name = "优惠券优惠：";
			pd.value = -calDiscountTicketPrice;
			priceList.add(pd);
		}

		//活动优惠
		long activityFee=preOrderMain.getActCandleMoney();
		if (activityFee!= 0) {
			pd = new PriceDetail();
			pd.name = "活动减免：";
			pd.value = -activityFee;
			if(activityFee< 0){
				pd.neg = true;
			}
			priceList.add(pd);
		}


		// Example: goods 10000, freight 800 with 800 relief and 2000 in coupons give 8000. With
		// 10000 in coupons the result is 0, and an adjustment row of 10 is added.
		long actualPrice = preOrderMain.getOrderMoney() + expressFee - realExpressFee - calPointsPrice - calDeposit
				- calDiscountTicketPrice - calCashAccountPrice - activityFee;
		// Each named entry in reduceFeeList becomes its own row and is subtracted from the running
		// amount.
		Map<String, Long> fees = preOrderMain.getReduceFeeList();
		if (fees != null && !fees.isEmpty()) {
			for (String name : fees.keySet()) {
				pd = new PriceDetail();
				pd.name = name + "：";
				pd.value = 0 - fees.get(name);
				actualPrice = actualPrice + pd.value;
				priceList.add(pd);
			}
		}

		if (actualPrice == 0) {        //如果金额是0的话 自动订单金额调整为0.1元
			pd = new PriceDetail();
			pd.name = "零元订单自动调整：";
			pd.value = 10;
			priceList.add(pd);
		}
		return priceList;
	}

	/**
	 * Adds the payable amount of every order. Each call also refreshes each order's zeroFlag
	 * through calShopActualPrice.
	 */
	private long calTotalPrice() {
		long sum = 0;
		List<PreOrderMain> orderMainList = mCG0043Rsp.getOrderMainList();
		for (PreOrderMain preOrderMain : orderMainList) {
			long calShopActualPrice = calShopActualPrice(preOrderMain);
			sum += calShopActualPrice;
		}
		return sum;
	}

	// 计算订单应付金额
	private long calShopActualPrice(PreOrderMain preOrderMain) {
		long orderAmount = preOrderMain.getOrderMoney();
		long expressFee = calExpressFee(preOrderMain);
		long calPointsPrice = calPointsPrice(preOrderMain);
		long calCashAccountPrice = calCashAccountPrice(preOrderMain);
		long calDiscountTicketPrice = calDiscountTicketPrice(preOrderMain);
		long activityFee = preOrderMain.getActCandleMoney();

		long actualPrice = orderAmount + expressFee - calPointsPrice - calCashAccountPrice
				- calDiscountTicketPrice - activityFee;
		Map<String, Long> fees = preOrderMain.getReduceFeeList();
		if (fees != null && !fees.isEmpty()) {
			for (String name : fees.keySet()) {
				actualPrice = actualPrice + 0 - fees.get(name);
			}
		}
		if (actualPrice == 0) {//如果金额是0的话 自动订单金额调整为0.1元
			actualPrice = 10;
			preOrderMain.setZeroFlag(true);
		} else {
			preOrderMain.setZeroFlag(false);
		}
		return actualPrice;
	}

	/**
	 * Returns null for a shop with no logistics row; the callers below use the result directly, so
	 * every order shop needs a switch.
	 */
	private MySwitch getItemSwitch(String shopId) {
		return mExpressSwitchMap.get(shopId);
	}

	// 计算运费
	private long calExpressFee(PreOrderMain preOrderMain) {
		long expressFee = 0;
		MySwitch itemSwitch = getItemSwitch(preOrderMain.getShopId());
		boolean isZiti = itemSwitch.getChecked();
		if (isZiti) {
			long fee2 = preOrderMain.getExpressFee();
			long fee = preOrderMain.getRealExpressFee();
			String isDisplayShareBusiness = "0";
			if (TextUtils.equals(buyType, "03")) {
				isDisplayShareBusiness = getIsDisplayShareBusiness(preOrderMain.getShopId());
			}
			if (TextUtils.equals("1", isDisplayShareBusiness)) {
				fee2 = preOrderMain.getExpressFeeShare();
				fee = preOrderMain.getRealExpressFeeShare();
			}
			expressFee += fee2;
			long jmyf = 0;
			jmyf = fee;
			expressFee += 0 - jmyf;
		}
		return expressFee;
	}

	// 平台积分
	private long calPointsPrice(PreOrderMain preOrderMain) {
		OrdScroceVO ordScroceVO = preOrderMain.getOrdScroceVO();
		// Points reduce the amount by their money value only while marked used.
		return (ordScroceVO != null && ordScroceVO.isUsed()) ? ordScroceVO.getZxCandleMoney() : 0L;
	}

	// 现金账户
	private long calCashAccountPrice(PreOrderMain preOrderMain) {
		long sum = 0;
		AccountBooks accountBooks = preOrderMain.getAccountBooks();
		if (accountBooks != null) {
			List<AccountBookVO> accountBookVos = accountBooks.getAccountBookVos();
			if (accountBookVos != null) {
				for (AccountBookVO abVo : accountBookVos) {
					if (abVo != null) {
						long usedBalance = abVo.getUsedBalance();
						sum += usedBalance;
					}
				}
			}
		}
		return sum;
	}

	// 优惠券、定金抵扣券优惠
	private long calDiscountTicketPrice(PreOrderMain preOrderMain, String type) {
		Map<Integer, Integer> usedDiscount = mUsedDiscountTicketMap.get(preOrderMain);
		List<AccountQueryValidVO> accountQueryValidList = preOrderMain.getAccountQueryValidList();
		long discountTicketPrice = 0;
		if (usedDiscount != null && accountQueryValidList != null && accountQueryValidList.size() > 0) {
			for (int i = 0; i < accountQueryValidList.size(); i++) {
				AccountQueryValidVO v = accountQueryValidList.get(i);
				if (type == null) {
					if (TextUtils.equals(v.getCouponBusinType(), "01")) {
						continue;
					}
				} else {
					if (!TextUtils.equals(v.getCouponBusinType(), type)) {
						continue;
					}
				}
				int couponTypeId = v.getCouponTypeId();
				int count = usedDiscount.get(couponTypeId);
				discountTicketPrice += v.getPrice() * count;
			}
		}
		return discountTicketPrice;
	}

	/**
	 * Same sum over every coupon regardless of type; calShopActualPrice uses it, so deposit and
	 * regular coupons both reduce the payable amount.
	 */
	private long calDiscountTicketPrice(PreOrderMain preOrderMain) {
		Map<Integer, Integer> usedDiscount = mUsedDiscountTicketMap.get(preOrderMain);
		List<AccountQueryValidVO> accountQueryValidList = preOrderMain.getAccountQueryValidList();
		long discountTicketPrice = 0;
		if (usedDiscount != null && accountQueryValidList != null && accountQueryValidList.size() > 0) {
			for (int i = 0; i < accountQueryValidList.size(); i++) {
				AccountQueryValidVO v = accountQueryValidList.get(i);
				int couponTypeId = v.getCouponTypeId();
				int count = usedDiscount.get(couponTypeId);
				discountTicketPrice += v.getPrice() * count;
			}
		}
		return discountTicketPrice;
	}

	/**
	 * Counts the coupons chosen in one section, with the same type filter as
	 * calDiscountTicketPrice.
	 */
	private int calUsedDiscountCount(PreOrderMain preOrderMain, String type) {
		Map<Integer, Integer> usedDiscount = mUsedDiscountTicketMap.get(preOrderMain);
		List<AccountQueryValidVO> accountQueryValidList = preOrderMain.getAccountQueryValidList();
		int discountTicketCount = 0;
		if (usedDiscount != null && accountQueryValidList != null && accountQueryValidList.size() > 0) {
			for (int i = 0; i < accountQueryValidList.size(); i++) {
				AccountQueryValidVO v = accountQueryValidList.get(i);
				if (type == null) {
					if (TextUtils.equals(v.getCouponBusinType(), "01")) {
						continue;
					}
				} else {
					if (!TextUtils.equals(v.getCouponBusinType(), type)) {
						continue;
					}
				}
				int couponTypeId = v.getCouponTypeId();
				int count = usedDiscount.get(couponTypeId);
				discountTicketCount += count;
			}
		}
		return discountTicketCount;
	}

	private void updateTotalPrice() {
		// Stores the total before drawing it, because checkInfo later reads mTotalPrice.
		mTotalPrice = calTotalPrice();
		refreshTotalPrice(mTotalPrice);
	}

	private void updateShopActualPrice(PreOrderMain preOrderMain, ExpandableLayout priceDetail) {
		long actualPrice = calShopActualPrice(preOrderMain);
		refreshShopActualPrice(priceDetail, actualPrice);
	}

	/**
	 * Only the amount part of the title is coloured red.
	 */
	private void refreshShopActualPrice(ExpandableLayout priceDetail, long actualPrice) {
		String str = MoneyUtils.formatToMoney100(actualPrice);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append("实付金额：");
		int start = sb.length();
		sb.append(str);
		int end = sb.length();
		int color = mResources.getColor(R.color.red_e62100);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
		sb.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		priceDetail.setTitle(sb);
	}

	private void refreshTotalPrice(long totalPrice) {
		String priceStr = MoneyUtils.formatToMoney100(totalPrice);
		fillText(R.id.order_total_price, priceStr);
	}

	private void updateAllPrice() {
		updateAllShopPrice();
		updateTotalPrice();
	}

	/**
	 * Needs a card in mShopMap for each order; the breakdown is redrawn before the title.
	 */
	private void updateAllShopPrice() {
		List<PreOrderMain> orderMainList = mCG0043Rsp.getOrderMainList();
		for (PreOrderMain preOrderMain : orderMainList) {
			View shopView = mShopMap.get(preOrderMain);
			ExpandableLayout priceDetailLayout = (ExpandableLayout) shopView.findViewById(R.id.price_detail);
			TableLayout priceList = (TableLayout) priceDetailLayout.getContentView();
			updatePriceDetail(preOrderMain, priceList);
			updateShopActualPrice(preOrderMain, priceDetailLayout);

		}
	}

	/**
	 * Clears and rebuilds the table, so rows that no longer apply disappear.
	 */
	private void updatePriceDetail(PreOrderMain preOrderMain, TableLayout priceList) {
		priceList.removeAllViews();
		List<PriceDetail> priceDetail = buildPriceList(preOrderMain);
		for (PriceDetail pd : priceDetail) {
			TextView tv1 = new TextView(this);
			tv1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			TextView tv2 = new TextView(this);
			tv2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// The left padding keeps the amount column apart from the label column.
			tv2.setPadding(30, 0, 0, 0);

			tv1.setText(pd.name);
			String value = pd.neg ? MoneyUtils.formatToMoney100Neg(pd.value) : MoneyUtils.formatToMoney100(pd.value);
			tv2.setText(value);

			TableRow tr = new TableRow(this);
			tr.addView(tv1);
			tr.addView(tv2);

			priceList.addView(tr);
		}
	}

	/**
	 * 获取运费
	 */
	private void request0052() {
		CG0052Request req = new CG0052Request();
		req.setUuId(((PreorderActivity) this).mCG0043Rsp.getUuId());
		req.setAddress(this.mAddr);
		mJsonService.requestCG0052(this, req, true, new JsonService.CallBack<CG0052Response>() {

			@Override
			public void oncallback(CG0052Response rsp) {
				boolean updateExpressFee = updateExpressFee(rsp);
				if (!updateExpressFee) {
					ToastUtil.show(PreorderActivity.this, "获取运费失败");
					// Rolls back to the address held before the change, then redraws it.
					mAddr = mOldAddr;
					refreshLocation();
				}
			}

			@Override
			public void onErro(GXCHeader header) {
				mAddr = mOldAddr;
				refreshLocation();
			}
		});
	}

	/**
	 * Copies the four freight fields onto the existing orders matched by preOrderId, then redraws
	 * all prices. It returns false, changing nothing, when the list is null or its size differs
	 * from the current one.
	 */
	protected boolean updateExpressFee(CG0052Response rsp) {
		List<PreOrderMain> newOrderMainList = rsp.getPreOrderMains();
		if (newOrderMainList == null) {
			return false;
		}
		List<PreOrderMain> oldOrderMainList = mCG0043Rsp.getOrderMainList();
		if (newOrderMainList.size() != oldOrderMainList.size()) {
			return false;
		}
		for (PreOrderMain n : newOrderMainList) {
			for (PreOrderMain o : oldOrderMainList) {
				String newOrderId = n.getPreOrderId();
				String oldOrderId = o.getPreOrderId();
				if (TextUtils.equals(newOrderId, oldOrderId)) {
					o.setExpressFee(n.getExpressFee());
					o.setRealExpressFee(n.getRealExpressFee());
					o.setRealExpressFeeShare(n.getRealExpressFeeShare());
					o.setExpressFeeShare(n.getExpressFeeShare());
					break;
				}
			}
		}

		updateAllPrice();

		return true;
	}

	// 优惠券摘要
	private void updateShopDiscountSummary(PreOrderMain preOrderMain, ExpandableLayout el, String type) {
		// The header's amount and count use the same type filter as the section's own rows.
		long discountTicketPrice = calDiscountTicketPrice(preOrderMain, type);
		int usedDiscountCount = calUsedDiscountCount(preOrderMain, type);
		refreshShopDiscountSummary(el, usedDiscountCount, discountTicketPrice, type);
	}

	private void refreshShopDiscountSummary(ExpandableLayout el, int usedDiscountCount,
			long discountTicketPrice, String type) {
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		stringBuilder.append(getDiscountTitle(type) + "  ");
		// The count and amount are appended in red and in the smaller text size only while the
		// section is collapsed; when expanded, the header shows just the title.
		if (!el.isExpand()) {
			String discountPrice = MoneyUtils.formatToMoney100(discountTicketPrice);
			String summary = String.format(getString(R.string.discount_ticket_summary_2),
					usedDiscountCount, discountPrice);
			int start = stringBuilder.length();
			stringBuilder.append(summary);
			int end = stringBuilder.length();
			int color = mResources.getColor(R.color.red_e62100);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.smaller_textsize));
			stringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			stringBuilder.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		el.setTitle(stringBuilder);
	}


	/**
	 * Type "01" maps to the deposit title; any other value, null included, maps to the coupon
	 * title.
	 */
	private String getDiscountTitle(String type) {
		int resId = 0;
		if (TextUtils.equals(type, "01")) {
			resId = R.string.deposit;
		} else {
			resId = R.string.discount_ticket;
		}

		if (resId > 0) {
			return getString(resId);
		}
		return "";
	}

	/**
	 * The same two button states are used for the points toggle.
	 */
	private void refreshUseButton(Button btn, boolean isUsed) {
		if (isUsed) {
			btn.setText(R.string.str_cancel);
			btn.setTextColor(mResources.getColor(R.color.black_4c4c4c));
			btn.setBackgroundResource(R.drawable.cancel_button_selector);
		} else {
			btn.setText(R.string.use);
			btn.setTextColor(mResources.getColor(R.color.white));
			btn.setBackgroundResource(R.drawable.use_button_selector);
		}
	}

	/**
	 * Required by the implemented interface; spinner selections are not acted on.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	/**
	 * Handles row clicks from a shop's product list. Product type "900" opens the card package
	 * screen with its ids; other products follow their click URL through PromotionParseUtil.
	 */
	@Override
	public void onClickListener(View v, int v_id) {
		PreOrderDetail item = (PreOrderDetail)v.getTag();
		if ("900".equals(item.getProductType())) {
			Intent it = new Intent(this, CardPackageViewActivity.class);
			it.putExtra("packid", item.getGdsId());
			it.putExtra("cardid", item.getCboxInfo());
			it.putExtra("groupType", item.getGroupType());
			launch(it);
		} else {
			PromotionParseUtil.parsePromotionUrl(this, item.getClickUrl());
		}
	}

	/**
	 * Lists the purchase modes in the dialog and marks the one equal to buyTypeCache, which is the
	 * pending choice rather than the committed one.
	 */
	private class BuyTypeAdapter extends BaseAdapter {
		private List<BuyTypeInfo> dataList;

		public BuyTypeAdapter(List<BuyTypeInfo> dataList) {
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public BuyTypeInfo getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Unlike the other adapters here, this one reuses convertView, so every field is set
			// again on each call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.popup_preorder_buy_type_list_item, parent, false);
			}
			BuyTypeInfo item = getItem(position);
			TextView typeName = (TextView) convertView.findViewById(R.id.type_name);
			TextView typeDesc = (TextView) convertView.findViewById(R.id.type_desc);
			View selectMark = convertView.findViewById(R.id.select_mark);
			typeName.setText(item.typeName);
			typeDesc.setText(item.typeDesc);
			if (TextUtils.equals(item.type, buyTypeCache)) {
				selectMark.setVisibility(View.VISIBLE);
			} else {
				selectMark.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	private class ExpressAdapter extends BaseAdapter {

		private List<Map<String, String>> itemDatas;

		public ExpressAdapter(List<Map<String, String>> dataList) {
			itemDatas = dataList;
		}

		@Override
		public int getCount() {
			return itemDatas.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return itemDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each call creates a new switch, which is
			// then registered.
			convertView = View.inflate(PreorderActivity.this, R.layout.order_logist_item, null);
			myview = convertView;
			Map<String, String> item = getItem(position);
			MySwitch logistSwitch = (MySwitch) convertView
					.findViewById(R.id.order_express_switch);
			logistSwitch.setTextOff("    ");
			logistSwitch.setTextOn("    ");
			// The listener is attached before setChecked. If that call reports a change, the
			// switch is not yet in mExpressSwitchs, so onCheckedChanged matches no branch and the
			// label is written directly below instead.
			logistSwitch.setOnCheckedChangeListener(PreorderActivity.this);
			String dist = item.get("dist");

			// dist "0" lets the user switch and starts checked; "1" is fixed checked; any other
			// value is fixed unchecked and shows the pickup block.
			if ("0".equals(dist)) {
				logistSwitch.setEnabled(true);
				logistSwitch.setChecked(true);
			} else if ("1".equals(dist)) {
				logistSwitch.setEnabled(false);
				logistSwitch.setChecked(true);
			} else {
				logistSwitch.setEnabled(false);
				logistSwitch.setChecked(false);
				AnimationShowUtil.animateShow(mZtLayout);
			}
			// The list feeds hasOneUnCheckSwitch and the map feeds per-shop lookups by the row's
			// id.
			mExpressSwitchs.add(logistSwitch);
			mExpressSwitchMap.put(item.get("id"), logistSwitch);

			ViewGroup vg = (ViewGroup) convertView;
			fillText(vg, R.id.express_item_name, item.get("name"));
			String isDisplayShareBusiness = item.get("isDisplayShareBusiness");
			String[] content = expressType;
			if (TextUtils.equals("1", isDisplayShareBusiness) && TextUtils.equals("03", buyType)) {
				content = expressTypeHall;
			}
			if (logistSwitch.isChecked()) {
				fillText(vg, R.id.order_express_text, content[0]);
			} else {
				fillText(vg, R.id.order_express_text, content[1]);
			}
			return convertView;
		}

	}
}
