/*
 * Collects delivery, pickup, invoice and identity details for a crowdfunding order whose final
 * payment is due, then sends them in a CG0073 request. onCreate reads the Order from the intent,
 * binds the views, starts a CG0074 request that fills saved invoice data and the identity number,
 * and draws the page from the order. Address, pickup and invoice details are picked in other
 * activities, and onActivityResult copies each result into fields such as mAddr, mInvoiceTaker and
 * mShopInfoList. submit validates those fields and the switches before createRequest73 reads them
 * into the request.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.PreorderActivity.ShopInfo;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.AnimationShowUtil;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.IDCard;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.CustomerListView.OnContentViewClickListener;
import com.valvalio.easybuy.views.MySwitch;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0006Request;
import com.valvalio.gx.mapp.model.req.CG0073Request;
import com.valvalio.gx.mapp.model.req.CG0073Request.ChnlAddrInfo;
import com.valvalio.gx.mapp.model.req.CG0073Request.OrdInvoice;
import com.valvalio.gx.mapp.model.req.CG0074Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0009Response.Order;
import com.valvalio.gx.mapp.model.rsp.CG0009Response.Order.Product;
import com.valvalio.gx.mapp.model.rsp.CG0012Response.Address;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.ChnlCommonInvoiceVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.ChnlInvoiceTakerVO;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.ChnlInvoiceTaxVO;
import com.valvalio.gx.mapp.model.rsp.CG0073Response;
import com.valvalio.gx.mapp.model.rsp.CG0074Response;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 众筹订单的尾款支付
 */
public class OrderCrowdFinalPaymentActivity extends BaseActivity implements
		OnContentViewClickListener, OnCheckedChangeListener {

	/**
	 * Request codes for launchForResult; each is distinct so that onActivityResult can tell which
	 * screen returned.
	 */
	private static final int GETLOCATION = 10;// 获取常用收货地址
	private static final int GETINVOICE = 11;// 获取发票
	private static final int GETZITI = 12;// 获取自提地址
	private static final int GETINVOICETAKER = 13;// 获取发票收货人数据
	private static final int PAY_REQUESTCODE = 14;// 跳转到第三方支付页面的请求码
	private LayoutInflater mInflater;
	private Resources mResources;
	/**
	 * Invoice settings per shop, built by updateShopInfo as one entry for this order's shop and
	 * replaced by the list PreorderInvoiceActivity returns. checkInvoice, needInvoiceTax and
	 * createRequest73 all read it.
	 */
	private ArrayList<ShopInfo> mShopInfoList;
	private View mZtLayout; // 自提布局，包含自提地址的外部容器，用以隐藏地址信息
	private Button mZtAdd;
	private MySwitch mExpressSwitch;// 是否物流开关
	private MySwitch mInvoiceSwitch;// 是否开发票开关
	private View mInvoiceContainer;// 发票相关信息的外部容器，用以显示/隐藏发票信息
	private ChnlInvoiceTakerVO mInvoiceTaker;// 发票收货人信息
	private ChnlCommonInvoiceVO mInvoiceCommon;// 普通发票信息
	private ChnlInvoiceTaxVO mInvoiceTax;// 增值税发票信息
	private TextView mIdentityView;
	private MySwitch mAuthSwitch;
	private View mAuthLayout;
	private CustomerListView mGoodsListView;
	private GoodsAdapter mGoodsAdapter;
	private boolean isAddrSaved;
	/**
	 * Chosen receiving address, also holding the pickup contact fields; it is set by the
	 * GETLOCATION and GETZITI results and must be non-null, with an aid other than "0", before
	 * submitting.
	 */
	private Address mAddr;
	private Button mSubmitButton;
	/**
	 * Order passed in under the intent key "order"; most of the page and the request are built
	 * from it, so it must be present.
	 */
	private Order mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_crowd_final_pay_layout);
		setTitle("填写订单信息");
		// The order must be read before init and updateData, because refreshOrder, the price
		// methods and updateShopInfo all dereference mOrder.
		mOrder = (Order) this.getIntent().getSerializableExtra("order");
		init();
		// Runs asynchronously; its callback later overwrites the invoice fields and identity text
		// that updateData first draws as empty.
		request74();
		updateData();
	}

	private void init() {
		// Binds views and wires the three switches to this activity's onCheckedChanged. Each
		// switch gets its listener before its initial setChecked, and the show methods are called
		// directly so that the visible sections match the starting states: delivery on, invoice
		// off, authorization off.
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResources = this.getResources();

		// -----------自提统一地址-----------
		mZtLayout = findViewById(R.id.zt_layout);
		mExpressSwitch = (MySwitch) this.findViewById(R.id.order_express_switch);
		mExpressSwitch.setOnCheckedChangeListener(this);
		mExpressSwitch.setChecked(true);
		showZt();

		// -----------发票-----------
		mInvoiceSwitch = (MySwitch) this.findViewById(R.id.order_invoice_switch);
		mInvoiceSwitch.setOnCheckedChangeListener(this);
		mInvoiceSwitch.setChecked(false);
		// The container is looked up only after the invoice switch is set, so showInvoice's null
		// guard covers any visibility update that runs before this assignment.
		mInvoiceContainer = this.findViewById(R.id.invoice_detail_container);
		showInvoice();

		// -----------企业采购授权--------------
		mAuthLayout = findViewById(R.id.order_auth_layout);
		mAuthSwitch = (MySwitch) this.findViewById(R.id.order_auth_switch);
		mAuthSwitch.setOnCheckedChangeListener(this);
		mAuthSwitch.setChecked(false);

		// -----------订单商品--------------
		mGoodsListView = (CustomerListView) this.findViewById(R.id.order_goods_list);
		mGoodsListView.setOnContentViewClickLinstener(this);

		mIdentityView = (TextView) this.findViewById(R.id.identity);
		mSubmitButton = (Button) this.findViewById(R.id.order_submit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent ends handling for every request code, including a payment result sent
		// without data.
		if (data == null) {
			return;
		}
		if (requestCode == GETLOCATION) {
			if (resultCode == Activity.RESULT_OK) {
				Address addr = (Address) data.getSerializableExtra("addr");
				// TextUtils.equals treats two nulls as equal, so the address is replaced and
				// redrawn only when its aid changes. For example, picking the same aid "12" again
				// leaves mAddr and the screen untouched.
				String aid = addr != null ? addr.getAid() : null;
				String aid0 = mAddr != null ? mAddr.getAid() : null;
				if (!TextUtils.equals(aid, aid0)) {
					mAddr = addr;
					refreshLocation();
				}
			}
		} else if (requestCode == GETINVOICE) {
			if (resultCode == Activity.RESULT_OK) {
				ChnlInvoiceTakerVO taker = (ChnlInvoiceTakerVO) data
						.getSerializableExtra("taker");
				ChnlCommonInvoiceVO common = (ChnlCommonInvoiceVO) data
						.getSerializableExtra("invoice_common");
				ChnlInvoiceTaxVO tax = (ChnlInvoiceTaxVO) data
						.getSerializableExtra("invoice_tax");
				// The invoice screen sends back the shop list along with taker, common and tax
				// data, so mShopInfoList may now hold invoiceType 2. updateAuth runs afterwards to
				// show or hide the authorization section for that list.
				mShopInfoList = (ArrayList<ShopInfo>) data
						.getSerializableExtra("shops");

				this.updateInvoice(taker, common, tax);

				updateAuth();
			}
		} else if (requestCode == GETZITI) {
			if (resultCode == RESULT_OK) {
				// The pickup editor returns the whole Address, and it replaces mAddr, so pickup
				// details are kept on the same object createRequest73 reads.
				mAddr = (Address) data.getSerializableExtra("addr");
				this.refreshZiti();
			}
		} else if (requestCode == GETINVOICETAKER) {
			if (resultCode == RESULT_OK) {
				this.mInvoiceTaker = (ChnlInvoiceTakerVO) data
						.getSerializableExtra("taker");
				refreshInvoice();
			}
		} else if (requestCode == PAY_REQUESTCODE) {
			if (resultCode == RESULT_OK) {
				// 支付成功
				this.setResult(resultCode);
				this.finish();
			}
		}
	}

	@Override
	public void onClickListener(View v, int index) {
		// 点击商品，跳转到商品详情页面
		Product product = mGoodsAdapter.getItem(index);
		goProduct(product);
	}

	private void goProduct(Product product) {
		// Products with category id "900" open CardPackageViewActivity with package, card, order
		// and sub-order data; all others open GoodsDetailActivity2 using goods, SKU and the
		// order's shop id.
		if ("900".equals(product.getCatId())) {
			Bundle bundle = new Bundle();
			bundle.putString("packid", product.getGdsId());
			bundle.putString("cardid", product.getCboxInfo());

			bundle.putString("orderId", mOrder.getOrdercode());
			bundle.putString("subOrderId", product.getSubOrderId());
			bundle.putString("groupType", product.getGroupType());

			launch(CardPackageViewActivity.class, bundle);
		} else {
			Bundle b = new Bundle();// 封装数据
			b.putString("gdsId", product.getGdsId());
			b.putString("skuId", product.getSkuId());
			b.putString("shopId", mOrder.getShopid());
			launch(GoodsDetailActivity2.class, b);
		}

	}

	/**
	 * 布局中的所有点击响应事件
	 */
	public void onClick(View v) {
		// One Bundle serves every case; only the cases that launch a screen fill it.
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.order_location_rec_layout:
			// The current aid is sent only when an address exists, so the picker can start from
			// it.
			if (mAddr != null) {
				b.putString("id", mAddr.getAid());
			}
			putAddrBundle(b);
			launchForResult(LocationRecActivity.class, GETLOCATION, b);
			break;
		case R.id.order_submit:
			// 提交订单
			submit();
			break;
		case R.id.invoice_detail_layout:
			// 发票
			b.putSerializable("taker", this.mInvoiceTaker);
			b.putSerializable("invoice_common", mInvoiceCommon);
			b.putSerializable("invoice_tax", mInvoiceTax);
			b.putSerializable("shops", this.mShopInfoList);
			launchForResult(PreorderInvoiceActivity.class, GETINVOICE, b);
			break;
		case R.id.zt_layout:
			// Pickup details are stored on the address, so the editor cannot open until an address
			// has been chosen.
			if (mAddr != null) {
				b.putSerializable("addr", mAddr);
				putAddrBundle(b);
				launchForResult(ZitiEditActivity.class, GETZITI, b);
			} else {
				ToastUtil.show(this, "请先增加一个收货地址");
			}
			break;
		default:
			break;
		}
	}

	private void putAddrBundle(Bundle b) {
		// Extra parameters for the address screens are sent as one serializable map under
		// "addr_params".
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("from", 1);
		map.put("customer_address", false);
		map.put("have_jd", false);
		b.putSerializable("addr_params", map);
	}

	/**
	 * 提交订单
	 */
	private void submit() {
		// Order of checks: the base fields come first, then authorization only while the
		// authorization area is shown and its switch is on, and only then is the request sent.
		if (!checkInfo()) {
			return;
		}
		if (mAuthLayout.getVisibility() == View.VISIBLE
				&& mAuthSwitch.getChecked()) {
			if (!isAuthValid()) {
				return;
			}
		}

		submitInner();
	}

	private void submitInner() {
		this.request73();
	}

	private void disableEdit() {
		findViewById(R.id.order_location_rec_layout).setEnabled(false);
		findViewById(R.id.zt_layout).setEnabled(false);
		findViewById(R.id.invoice_detail_layout).setEnabled(false);
		mExpressSwitch.setEnabled(false);
		mInvoiceSwitch.setEnabled(false);
		mAuthSwitch.setEnabled(false);
	}

	/**
	 * 尾款支付 买单
	 */
	private void request73() {
		CG0073Request request = this.createRequest73();
		mJsonService.requestCG0073(this, request, true,
				new CallBack<CG0073Response>() {
					@Override
					public void oncallback(CG0073Response outData) {
						// Code 0 means the server accepted the payment details. The page then
						// reports RESULT_OK and closes through onBackPressed; any other code shows
						// the server's message in a dialog and leaves the form open for edits.
						if (outData.getCode() == 0) {
							setResult(RESULT_OK);
							onBackPressed();
						} else {
							String content = outData.getMessage();
							DialogAnotherUtil.showOkAlertDialog(
									OrderCrowdFinalPaymentActivity.this, content,
									null);
						}
					}

					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	/*
	 * 创建73请求对象
	 */
	private CG0073Request createRequest73() {
		// Relies on submit's checks: mAddr is non-null, and when the invoice switch is on,
		// mInvoiceTaker is non-null and mShopInfoList has at least one entry.
		CG0073Request request = new CG0073Request();
		request.setOrderId(mOrder.getOrdercode());
		// 设置 是否物流配送
		boolean isDeliveryChecked = mExpressSwitch.isChecked();
		// Delivery is encoded as "1" for logistics and "2" for self pickup. The invoice flag below
		// uses "1"/"0" instead.
		request.setIfDelivery(isDeliveryChecked ? "1" : "2");
		// 设置 是否开启授权
		boolean isAuthChecked = mAuthSwitch.isChecked();
		request.setPayAuthSatus(isAuthChecked ? "1" : "2");
		// 地址信息
		ChnlAddrInfo chnlAddrInfo = new ChnlAddrInfo();
		// Pickup and contact fields are both copied from the same Address whichever mode is
		// chosen, with card type fixed at "01".
		chnlAddrInfo.setBringName(mAddr.getZitiName());
		chnlAddrInfo.setBringNumber(mAddr.getZitiGuhua());
		chnlAddrInfo.setBringPhone(mAddr.getZitiPhone());
		chnlAddrInfo.setCardId(mAddr.getZitiCard());
		chnlAddrInfo.setCardType("01");
		chnlAddrInfo.setChnlAddress(mAddr.getAddress());
		chnlAddrInfo.setCityCode(mAddr.getCityid());
		chnlAddrInfo.setContactName(mAddr.getName());
		chnlAddrInfo.setContactNumber(mAddr.getGuhua());
		chnlAddrInfo.setContactPhone(mAddr.getPhone());
		chnlAddrInfo.setCountryCode(mAddr.getAreaid());
		chnlAddrInfo.setProvince(mAddr.getProvinceid());

		try {
			// The aid must be numeric to be sent as the receive code. When parsing fails, the
			// stack trace is printed and the field is left unset instead of aborting the request.
			chnlAddrInfo.setReceiveCode(Long.parseLong(mAddr.getAid()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		chnlAddrInfo.setTownCode(mAddr.getTowncode());
		request.setChnlAddrInfo(chnlAddrInfo);
		// 设置 是否开发票
		boolean isInvoiceChecked = mInvoiceSwitch.isChecked();
		request.setInvoiceFlag(isInvoiceChecked ? "1" : "0"); // 是否开发票

		if (isInvoiceChecked) {
			// Only the first shop's invoice type is sent; for example, invoiceType 1 becomes the
			// string "1". Common and tax invoice ids are added only when those objects exist.
			ShopInfo shopInfo = mShopInfoList.get(0);

			OrdInvoice ordInvoice = new OrdInvoice();
			ordInvoice.setInvoiceType(Integer.toString(shopInfo.invoiceType));
			ordInvoice.setShopId(mOrder.getShopid());
			if (mInvoiceCommon != null) {
				ordInvoice.setCommonInvoId(Long.toString(mInvoiceCommon
						.getCommId()));
			}
			if (mInvoiceTax != null) {
				ordInvoice.setTaxInvoId(Long.toString(mInvoiceTax.getTaxId()));
			}
			ordInvoice.setProvince(mInvoiceTaker.getProvinceCode());
			ordInvoice.setCityCode(mInvoiceTaker.getCityCode());
			ordInvoice.setCountryCode(mInvoiceTaker.getCountyCode());
			ordInvoice.setTownCode(mInvoiceTaker.getTownCode());
			ordInvoice.setContactInfo(mInvoiceTaker.getContactInfo());
			ordInvoice.setTakerName(mInvoiceTaker.getTakerName());
			ordInvoice.setPhone(mInvoiceTaker.getPhone());
			request.setOrdInvoice(ordInvoice);
		}
		// This replaces the earlier authorization value, so the request sends "1" only when the
		// authorization area is visible and its switch is on, and "2" otherwise.
		request.setPayAuthSatus(mAuthLayout.getVisibility() == View.VISIBLE
				&& mAuthSwitch.getChecked() ? "1" : "2");
		request.setShopId(mOrder.getShopid());

		// The identity number is sent exactly as typed; checkInfo has already validated it.
		request.setIdententy(mIdentityView.getText().toString());
		return request;
	}

	private void payOrderCashier() {
		CG0006Request request06 = new CG0006Request();

		String ordercode = mOrder.getOrdercode();
		List<String> list = new ArrayList<String>();
		list.add(ordercode);
		request06.setOrderList(list);
		mJsonService.requestCG0006(this, request06, true,
				new JsonService.CallBack<CG0006Response>() {
					@Override
					public void oncallback(CG0006Response outData) {
						Bundle data = new Bundle();
						data.putString("payurl", outData.getPayUrl());
						launchForResult(PayWebActivity.class, PAY_REQUESTCODE,
								data);
					}

					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	private boolean checkInfo() {
		if (mAddr == null) {
			ToastUtil.show(this, "请选择收货人地址");
			return false;
		}

		// An address with a null aid or an aid of "0" is treated the same as no address.
		if (mAddr.getAid() == null || "0".equals(mAddr.getAid())) {
			ToastUtil.show(this, "请选择收货人地址");
			return false;
		}
		if (!checkZiti()) {
			return false;
		}
		if (mInvoiceSwitch.getChecked()) {
			if (!checkInvoice()) {
				return false;
			}
		}

		final String idInfo = mIdentityView.getText().toString();
		if (StringUtil.isEmpty(idInfo)) {
			ToastUtil.show(this, "请填写身份证号码");
			return false;
		}
		// IDCard.IDCardValidate returns an empty string for a valid number; any other result is an
		// error message, and it is shown as-is.
		String identityErrorString = IDCard.IDCardValidate(idInfo);
		if (!"".equals(identityErrorString)) {
			ToastUtil.show(this, identityErrorString);
			return false;
		}

		return true;
	}

	private boolean checkZiti() {
		// Pickup fields are required only when delivery is off. Name, phone and card must be
		// non-empty, while the pickup landline is optional.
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

	private boolean hasZiti() {
		// Returns true when the delivery switch is off, meaning the order is picked up instead.
		if (!mExpressSwitch.isChecked()) {
			return true;
		}

		return false;
	}

	/**
	 * @see #checkInfo()
	 */
	private boolean checkInvoice() {
		if (mInvoiceTaker == null) {
			ToastUtil.show(this, "请填写收票人信息");
			return false;
		}
		// Each shop's invoice type decides which invoice must be present: type 1 needs a common
		// invoice and type 2 needs a tax invoice. Any other type passes.
		for (ShopInfo info : mShopInfoList) {
			if (info.invoiceType == 1) {
				if (mInvoiceCommon == null) {
					ToastUtil.show(this, "请添加普通发票");
					return false;
				}
			}
			if (info.invoiceType == 2) {
				if (mInvoiceTax == null) {
					ToastUtil.show(this, "没有配置增值税发票");
					return false;
				}
			}
		}
		return true;
	}

	/*
	 * 控制自提信息区域显隐
	 */
	private void showZt() {
		// The pickup section is the reverse of the delivery switch: it is shown when delivery is
		// off and hidden when it is on.
		if (mZtLayout == null) {
			return;
		}
		boolean isCheck = mExpressSwitch.isChecked();
		if (!isCheck) {
			AnimationShowUtil.animateShow(mZtLayout);
		} else {
			AnimationShowUtil.animateGone(mZtLayout);
		}
	}

	private void showInvoice() {
		if (mInvoiceContainer == null) {
			return;
		}
		boolean isCheck = mInvoiceSwitch.isChecked();
		if (isCheck) {
			AnimationShowUtil.animateShow(mInvoiceContainer);
		} else {
			AnimationShowUtil.animateGone(mInvoiceContainer);
		}
	}

	private void updateData() {
		// Redraws everything from the current fields. updateShopInfo must run before updateAuth,
		// because updateAuth scans mShopInfoList.
		refreshLocation();
		refreshInvoice();
		refreshLogistLayout();
		refreshOrder();
		refreshTotalPrice();
		updateShopInfo();
		updateAuth();
	}

	private void refreshLocation() {
		// 更新地址
		if (mAddr == null) {
			this.fillText(R.id.order_rec_name_num, "");
			this.fillText(R.id.order_rec_location, "");
		} else {
			// Name and phone are joined by four spaces. getAddrDetail joins the five address parts
			// with no separator and treats nulls as empty, so province "A", a null city, area "B",
			// a null town and address "C" give "ABC".
			this.fillText(R.id.order_rec_name_num, mAddr.getName() + "    "
					+ mAddr.getPhone());
			String detailAddr = getAddrDetail(mAddr.getProvinceName(),
					mAddr.getCityName(), mAddr.getAreaName(),
					mAddr.getTownname(), mAddr.getAddress());
			this.fillText(R.id.order_rec_location, detailAddr);
		}

		refreshZiti();
	}

	private void refreshZiti() {
		if (mAddr == null) {
			this.fillText(R.id.zt_detail_line1, "");
			fillText(R.id.zt_detail_line2, "");
		} else {
			// Null parts are skipped, but the four-space separator is always added. A null name
			// with phone "138" gives "    138", and a null card number clears the second line.
			StringBuffer line1 = new StringBuffer();
			if (mAddr.getZitiName() != null) {
				line1.append(mAddr.getZitiName());
			}
			line1.append("    ");
			if (mAddr.getZitiPhone() != null) {
				line1.append(mAddr.getZitiPhone());
			}
			this.fillText(R.id.zt_detail_line1, line1.toString());

			String zitiCard = mAddr.getZitiCard();
			if (zitiCard == null) {
				zitiCard = "";
			}
			this.fillText(R.id.zt_detail_line2, zitiCard);
		}
	}

	private void refreshLogistLayout() {
		// 商家名字
		this.fillText(R.id.express_item_name, mOrder.getShopName());
	}

	private void refreshOrder() {
		// 商家名字
		this.fillText(R.id.shop_name, mOrder.getShopName());
		// 商品列表
		mGoodsAdapter = new GoodsAdapter();
		mGoodsListView.setAdapter(mGoodsAdapter);

		this.refreshShopActualPrice();
	}

	private void refreshShopActualPrice() {
		// 显示 实付金额: 带前缀的总价
		String totalPriceWithPrefix;
		long totalPrice = mOrder.getTotalPrice();
		totalPriceWithPrefix = MoneyUtils.formatToMoney100(totalPrice);
		// 设置红色
		// 1.构建Spannable 对象
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String titlePrefix = "实付金额：";
		// 2.普通文字构建出SpannableString说明
		builder.append(titlePrefix);
		// 3.特殊文字处理,添加ForegroundColorSpan
		int start = builder.length();
		builder.append(totalPriceWithPrefix);
		int end = builder.length();
		int color = mResources.getColor(R.color.red_e62100);
		builder.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// 4.显示
		final TextView view = (TextView) findViewById(R.id.price_detail);
		view.setText(builder);
	}

	private void refreshTotalPrice() {
		// 总价
		long totalPrice = mOrder.getTotalPrice();
		this.fillText(R.id.order_total_price,
				MoneyUtils.formatToMoney100(totalPrice));
	}

	private void updateShopInfo() {
		// 创建
		mShopInfoList = new ArrayList<PreorderActivity.ShopInfo>();
		ShopInfo shopInfo = new ShopInfo();
		shopInfo.name = mOrder.getShopName();
		shopInfo.id = mOrder.getShopid();
		shopInfo.invoiceType = 1;
		mShopInfoList.add(shopInfo);
	}

	/**
	 * 存在授权店铺或需要增值税发票时显示采购授权区域
	 */
	private void updateAuth() {
		// The authorization area is visible when hasAuthShop returns a name or when any shop needs
		// a tax invoice; otherwise it is GONE. submit and createRequest73 depend on that
		// visibility.
		boolean shouldShow = false;
		String name = hasAuthShop();
		if (name != null) {
			shouldShow = true;
		}
		boolean needInvoiceTax = needInvoiceTax();
		if (!shouldShow) {
			shouldShow = needInvoiceTax;
		}

		if (!shouldShow) {
			mAuthLayout.setVisibility(View.GONE);
			return;
		}

		mAuthLayout.setVisibility(View.VISIBLE);
	}

	private boolean needInvoiceTax() {
		for (ShopInfo shop : mShopInfoList) {
			// 存在增值税发票，需要授权书
			if (shop.invoiceType == 2) {
				return true;
			}
		}
		return false;
	}

	private String hasAuthShop() {
		return null;
	}

	private boolean isAuthValid() {

		return false;
	}

	private void updateInvoice(ChnlInvoiceTakerVO taker,
							   ChnlCommonInvoiceVO common, ChnlInvoiceTaxVO tax) {
		// All three invoice values are replaced together, so a null from the invoice screen clears
		// the earlier selection.
		mInvoiceTaker = taker;
		mInvoiceCommon = common;
		mInvoiceTax = tax;
		this.refreshInvoice();
	}

	private void refreshIdentity(String identity) {
		// A null identity leaves the current text unchanged.
		if (identity != null) {
			mIdentityView.setText(identity);
		}
	}

	private void refreshInvoice() {
		fillTakerData();
	}

	private void fillTakerData() {
		// The "fill_desc" hint appears only when no invoice taker is known. With a taker, the
		// first line shows name and phone and the second shows the region names and contact info
		// joined without separators, with a missing town name left out.
		if (mInvoiceTaker != null) {
			findViewById(R.id.fill_desc).setVisibility(View.GONE);
			fillText(R.id.invoice_detail_line1, mInvoiceTaker.getTakerName()
					+ "  " + mInvoiceTaker.getPhone());
			StringBuffer sb = new StringBuffer();
			sb.append(mInvoiceTaker.getProvince());
			sb.append(mInvoiceTaker.getCityName());
			sb.append(mInvoiceTaker.getCountyName());
			sb.append(StringUtil.getStringNoNull(mInvoiceTaker.getTownName()));
			sb.append(mInvoiceTaker.getContactInfo());
			fillText(R.id.invoice_detail_line2, sb.toString());
		} else {
			this.fillText(R.id.invoice_detail_line1, "");
			fillText(R.id.invoice_detail_line2, "");
			findViewById(R.id.fill_desc).setVisibility(View.VISIBLE);
		}
	}

	private String getAddrDetail(String province, String city, String area,
			String countryWithTown, String address) {
		String addr = StringUtil.getStringNoNull(province)
				+ StringUtil.getStringNoNull(city)
				+ StringUtil.getStringNoNull(area)
				+ StringUtil.getStringNoNull(countryWithTown)
				+ StringUtil.getStringNoNull(address);
		return addr;
	}

	private void fillText(int textViewId, String text) {
		// A null text leaves the view as it is, while "" clears it. The refresh methods use ""
		// when they need to clear a line.
		if (text != null) {
			TextView tv = ((TextView) this.findViewById(textViewId));
			tv.setText(text);
		}
	}

	/**
	 * Lists the order's products. Count is 0 when the order or its product list is null, and
	 * positions map straight onto that list.
	 */
	private class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mOrder == null || mOrder.getProducts() == null ? 0 : mOrder
					.getProducts().size();
		}

		@Override
		public Product getItem(int position) {
			return (Product) mOrder.getProducts().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated once per row and their children cached in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.mobile_order_item,
						parent, false);
				convertView.setBackgroundResource(R.drawable.gray_white_seclector);
				holder.img = ((ImageView) convertView.findViewById(R.id.item_img));
				holder.title = ((TextView) convertView
						.findViewById(R.id.item_title));
				holder.subTitle = ((TextView) convertView
						.findViewById(R.id.item_subtitle));
				holder.price = ((TextView) convertView
						.findViewById(R.id.item_price));
				holder.price.getPaint().setFakeBoldText(false);
				holder.priceTotal = ((TextView) convertView
						.findViewById(R.id.item_price_total));
				holder.locationLayout = (LinearLayout) convertView
						.findViewById(R.id.location_layout);
				holder.btn = ((Button) convertView
						.findViewById(R.id.order_receive_btn));
				holder.nextImg = ((ImageView) convertView
						.findViewById(R.id.the_next_img));
				holder.imemLocation = ((TextView) convertView
						.findViewById(R.id.item_location));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Product prd = this.getItem(position);

			// Category "900" rows use a fixed local image. Other rows load the product picture
			// through AQuery with default_img as the fallback and placeholder.
			if ("900".equals(prd.getCatId())) {
				holder.img.setImageResource(R.drawable.cardsim);
			} else {
				AQuery aq = new AQuery(OrderCrowdFinalPaymentActivity.this);
				aq.id(holder.img).image(prd.getPic(), true, true, 200,
						R.drawable.default_img,
						aq.getCachedImage(R.drawable.default_img), 0);
			}

			int count = prd.getCount();
			// A colour name is added in parentheses when present, for example name "X" and colour
			// "Red" give "X(Red)".
			String colorSpec = prd.getColorName() != null ? "("
					+ prd.getColorName() + ")" : "";
			String title = prd.getpName() + colorSpec;
			holder.title.setText(title);
			holder.subTitle.setVisibility(View.GONE);
			// Any error while formatting the price, such as a null price, is logged, and the row
			// is still filled in.
			try {
				// 设置价格
				holder.price.setGravity(Gravity.RIGHT);
				holder.price.setTextColor(getResources().getColor(
						R.color.black_333333));
				holder.price.setText(MoneyUtils.formatToMoney100(prd.getPrice().longValue()));
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			// Unused parts of the shared row layout (subtitle, location block, button and arrow)
			// are hidden, and the status name goes into the location text.
			holder.priceTotal.setText("共" + count + "件");
			holder.locationLayout.setVisibility(View.GONE);
			String location = prd.getStatusName();
			holder.imemLocation.setText(location);
			holder.btn.setVisibility(View.GONE);
			holder.nextImg.setVisibility(View.GONE);

			return convertView;
		}

		class ViewHolder {
			ImageView img;
			ImageView nextImg;
			TextView title;
			TextView imemLocation;
			TextView subTitle;
			TextView price;
			TextView priceTotal;
			Button btn;
			LinearLayout locationLayout;

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener handles all three switches and tells them apart by reference. Delivery and
		// invoice switches update their labels and toggle their sections.
		if (buttonView == mExpressSwitch) {
			if (isChecked) {
				fillText(R.id.order_express_text, "物流");
			} else {
				fillText(R.id.order_express_text, "自提");
			}
			showZt();
		} else if (buttonView == mInvoiceSwitch) {
			if (isChecked) {
				this.fillText(R.id.order_invoice_text, "是");
			} else {
				this.fillText(R.id.order_invoice_text, "否");
			}
			showInvoice();
		} else if (buttonView == mAuthSwitch) {
			if (isChecked) {
				// When isAuthValid rejects, the switch is reset to unchecked. If MySwitch reports
				// that change, this listener runs again with false and writes "否".
				if (isAuthValid()) {
					this.fillText(R.id.order_auth_text, "是");
				} else {
					mAuthSwitch.setChecked(false);
				}
			} else {
				this.fillText(R.id.order_auth_text, "否");
			}
		}
	}

	/**
	 * 获取发票详情
	 */
	private void request74() {
		// Sends an empty CG0074 request. On success it replaces the taker, common and tax invoice
		// fields, then redraws the invoice lines and the identity number, and errors are ignored.
		CG0074Request request = new CG0074Request();
		mJsonService.requestCG0074(this, request, true, new CallBack<CG0074Response>() {

			@Override
			public void oncallback(CG0074Response outData) {
				mInvoiceTaker = outData.getChnlInvoiceTaker();
				mInvoiceCommon = outData.getChnlCommonInvoiceVO();
				mInvoiceTax = outData.getChnlInvoiceTaxVO();
				refreshInvoice();
				refreshIdentity(outData.getIdententy());
			}

			@Override
			public void onErro(GXCHeader header) {

			}
		});
	}

}
