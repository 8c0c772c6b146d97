/*
 * Runs the app's main tab screen: a pager of web-page and native fragments driven by a tab
 * indicator, plus startup notices, a promotion popup and button, deep-link handling and scan
 * results. Tab changes arrive through onPageSelected, which loads or resumes the matching fragment
 * through TabPagerAdapter and sends logged-out users to login before they can stay on the cart or
 * discovery tab. Delayed work goes through one Handler, so pending refreshes can be collapsed or
 * cancelled on pause and destroy. State shared across callbacks is the current tab in selected,
 * one-shot page parameters in pageParams, and per-user daily flags kept in preferences.
 */
package com.valvalio.easybuy.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.DiscoverFragmentH5;
import com.valvalio.easybuy.fragment.FragmentFactory;
import com.valvalio.easybuy.fragment.HomeFragmentH5;
import com.valvalio.easybuy.fragment.HomeTabFragment3;
import com.valvalio.easybuy.fragment.HotShopH5Fragment;
import com.valvalio.easybuy.fragment.MyWoegoFragment;
import com.valvalio.easybuy.h5.bridge.ConfigHelper;
import com.valvalio.easybuy.h5.bridge.H5BaseFragment;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.receiver.NetworkChangeReceiver;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CalendarUtil;
import com.valvalio.easybuy.utils.CartPriceChangeHelper;
import com.valvalio.easybuy.utils.CityManger;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.ConnectivityUtil;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PermissionUtil;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ShopCastPopUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.BadgeView;
import com.valvalio.easybuy.views.CustomDialog;
import com.valvalio.easybuy.views.HomeTabPageIndicator;
import com.valvalio.easybuy.views.ZoomViewPager;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0036Request;
import com.valvalio.gx.mapp.model.req.CG0098Request;
import com.valvalio.gx.mapp.model.rsp.CG0036Response;
import com.valvalio.gx.mapp.model.rsp.CG0067Response;
import com.valvalio.gx.mapp.model.rsp.CG0098Response;
import com.androidquery.AQuery;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ZoomViewPager pager;
	private TabPagerAdapter adapter;
	private BadgeView mUnReadView;
	/**
	 * Index of the tab last settled on; onPageSelected updates it only after its login check
	 * passes, so during a login detour it still names the tab to return to.
	 */
	private int selected;
	private NetworkChangeReceiver mNetworkReceiver;
	private HomeTabPageIndicator indicator;

	/**
	 * Handler message codes; MSG_INIT_HOME also serves as the retry loop that initHome runs until
	 * the home fragment exists.
	 */
	private static final int MSG_REFRESH_CARTLIST = 0x01;
	private static final int MSG_SHOWACT_POPUP = 0x02;
	private static final int MSG_INIT_HOME = 0x03;

	private Handler mHandler;
	/**
	 * ICONS and TEXTS are final references, but onCreate and onReload overwrite slot 3 for
	 * province users (report tab instead of cart), so the adapter reads whichever variant is
	 * current.
	 */
	private final int[] ICONS = new int[] { R.drawable.tab_icon_home_selector,
			R.drawable.tab_icon_shop_selector,
			R.drawable.tab_icon_search_selector,
			R.drawable.tab_icon_cart_selector,
			R.drawable.tab_icon_more_selector };
	private final String[] TEXTS = new String[] { "首页", "热门", "发现", "购物车",
			"我的沃易购" };
	/**
	 * Only its length is used, as the tab count, so it must not have more entries than ICONS and
	 * TEXTS, which hold five.
	 */
	private String[] CONTENT = null;
	private ImageView mActButton;
	/**
	 * Promotion data from the launching screen under "act_info"; when null, no popup, button or
	 * home button data is produced.
	 */
	private CG0067Response m0067Response;
	private PopupWindow actPopup;
	private CartPriceChangeHelper cartPriceChangeHelper;
	public static final int BARCODEREQUEST = 0x0000000a;// 扫描二维码

	/**
	 * One-shot parameters for the next tab shown: set by go2Index or onNewIntent, read by initShop
	 * and initDiscovery, and cleared at the end of each onPageSelected that passes the login
	 * check.
	 */
	private HashMap<String, String> pageParams;
	/**
	 * Gate for showActBtn; while false, requests to show or hide the promotion button do nothing.
	 */
	private boolean isShowActBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHasNoTitle(R.layout.main);

		// clean() sets this flag when the user confirms exit, so the next creation of this screen
		// resets it and finishes.
		if (AppUtility.getInstance().isShutdown()) {
			AppUtility.getInstance().setShutdown(false);
			finish();
		}

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		m0067Response = (CG0067Response) getIntent().getSerializableExtra(
				"act_info");

		// Every delayed step goes through this Handler, so onPause can drop pending home retries
		// and onDestroy can clear all pending messages and runnables at once.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_REFRESH_CARTLIST:
					adapter.refreshCastList();
					break;
				case MSG_SHOWACT_POPUP:
					showActPopup();
					break;
				case MSG_INIT_HOME:
					adapter.initHome();
					break;
				}
			}

		};

		cartPriceChangeHelper = new CartPriceChangeHelper(this);

		if (AppUtility.getInstance().isProvince()) {
			ICONS[3] = R.drawable.tab_icon_report_selector;
			TEXTS[3] = "报表";
		}
		CONTENT = getResources().getStringArray(R.array.main_tab_titles);
		mActButton = (ImageView) findViewById(R.id.act_button);
		mActButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m0067Response != null) {
					if (!TextUtils.isEmpty(m0067Response.getButtonUrl())) {
						parseUrl(m0067Response.getButtonUrl());
					}
				}
			}
		});
		adapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ZoomViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setDisabled(true);
		// A limit of five keeps neighbouring pages alive once created, so the fragment references
		// captured in instantiateItem stay set after each tab is first built.
		pager.setOffscreenPageLimit(5);
		pager.setFadeEnabled(false);
		pager.setFadingEdgeLength(0);
		if (selected != Constants.HOME_PAGE_HOME) {
			pager.setCurrentItem(selected, false);
			selected = Constants.HOME_PAGE_HOME;
		}
		indicator = (HomeTabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		getSwipeBackLayout().setEnableGesture(false);

		// A deep link takes priority: when the launch intent carries a URI, the password notice,
		// the cart price check and the promotion popup are skipped for this start.
		if (!goSomeWhereByUri()) {
			sendNotifyChangePassword();
			sendNotifyCartPriceChange();
			showAct();
		}
		// Runs whether or not a deep link was handled; if the home fragment is not instantiated
		// yet, it retries through MSG_INIT_HOME every 200 ms.
		adapter.initHome();
		queryCities();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Copies the new URI onto the held intent because goSomeWhereByUri reads getIntent(), not
		// the argument.
		getIntent().setData(intent.getData());
		
		if (!goSomeWhereByUri()) {
			// -1 means no tab was requested. When needReload() is true, the index and params are
			// only stored and onReload later moves the pager to selected; otherwise the switch
			// happens now.
			int index = intent.getIntExtra("index", -1);
			if (index != -1) {
				HashMap<String, String> pageParams = (HashMap<String, String>) intent
						.getSerializableExtra("params");
				if (needReload()) {
					this.pageParams = pageParams;
					this.selected = index;
				} else {
					go2Index(index, pageParams);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The promotion button hides during any scroll and comes back on idle only on the home tab
		// and only while the popup is not showing.
		if (isShowActBtn) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (selected == Constants.HOME_PAGE_HOME)
					checkAndShowActBtn(true);
			} else {
				showActBtn(false);
			}
		}
	}

	@Override
	protected void onRefreshCookieSuccess() {
		super.onRefreshCookieSuccess();
		adapter.refreshHomeData();
		queryUnReadMsg();
	}
	
	@Override
	protected void onUpdateSessionSuccess() {
		super.onUpdateSessionSuccess();
		// Flag "1" counts as logged in; otherwise a logged-in user is sent to the agreement screen
		// with request code PROTOCOL.
		if(!TextUtils.isEmpty(AppUtility.getInstance().getLoginInfo().getChnlAgreementFlag()) && AppUtility.getInstance().getLoginInfo().getChnlAgreementFlag().equals("1")){
			mHasLogin = true;
		}else{
			if(AppUtility.getInstance().isLogin()){
				Intent intent = new Intent(this,LoginProtocolActivity.class);
				startActivityForResult(intent,Constants.PROTOCOL);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Leaving home pauses its page loading; returning re-initialises it and runs the daily
		// lottery check.
		if (position == Constants.HOME_PAGE_HOME) {
			adapter.initHome();
			checkLottery();
		} else {
			adapter.loadOnPause();
		}
		if (position == Constants.HOME_PAGE_HOT) {
			goHot();
		}

		if (position == Constants.HOME_PAGE_DISCOVERY) {
			goDiscovery(position);
		}
		if (position == Constants.HOME_PAGE_CART_OR_REPORT) {
			// A logged-out user goes to login, and the early return leaves selected and pageParams
			// untouched so loginAndBack can move the pager back to the previous tab.
			if (!AppUtility.getInstance().isLogin()) {
				loginAndBack(position, selected);
				return;
			} else {
				sendRefreshCartList();
			}
		}
		if (position == Constants.HOME_PAGE_MY) {
			adapter.refresMyWoego();
		}
		// The params were consumed by initShop or initDiscovery above and are cleared so they
		// don't carry into a later tab switch.
		selected = position;
		pageParams = null;

		cartPriceChangeHelper.dismissPop();
	}

	/**
	 * Launches login 250 ms later with the requested tab packed as request_data/index, then after
	 * another 400 ms moves the pager back to selectedIndex. onActivityResult reads the index back
	 * under request code 0x00003046 when login succeeds.
	 */
	private void loginAndBack(final int index, final int selectedIndex) {
		Bundle options = new Bundle();
		Bundle extras = new Bundle();
		extras.putInt("index", index);
		options.putBundle("request_data", extras);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				launchForResult(LoginActivity.class, 0x00003046, options);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pager.setCurrentItem(selectedIndex, true);

					}
				}, 400);
			}
		}, 250);
	}

	@Override
	public void onResume() {
		super.onResume();
		sendPreviousReportsToServer();
		if (mHasLogin) {
			queryUnReadMsg();
		}
		// Refreshes whichever tab is showing when the screen returns, since another screen may
		// have changed its data.
		if (selected == Constants.HOME_PAGE_CART_OR_REPORT) {
			sendRefreshCartList();
		} else if (selected == Constants.HOME_PAGE_MY) {
			adapter.refresMyWoego();
		} else if (selected == Constants.HOME_PAGE_HOME) {
			checkLottery();
		}
	}

	/**
	 * Removing any pending refresh before posting collapses bursts: onPageSelected and onResume
	 * firing within 500 ms of each other yield a single refreshCastList.
	 */
	private void sendRefreshCartList() {
		mHandler.removeMessages(MSG_REFRESH_CARTLIST);
		Message msg = mHandler.obtainMessage(MSG_REFRESH_CARTLIST);
		mHandler.sendMessageDelayed(msg, 500);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.e("mainActivity --> onstop()");
		if (pager != null) {
			adapter.onStop(pager.getCurrentItem());
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.e("mainActivity --> onPause()");
		if (pager != null) {
			adapter.onPause(pager.getCurrentItem());
		}

		// Stops the initHome retry loop while paused; the next initHome call starts it again.
		mHandler.removeMessages(MSG_INIT_HOME);

		cartPriceChangeHelper.dismissPop();
	}

	@Override
	protected void onDestroy() {
		// Clears all pending messages and runnables, including delayed refreshes and notices,
		// before the views go away; the popup is dismissed so its window is not left attached.
		mHandler.removeCallbacksAndMessages(null);
		if (actPopup != null) {
			actPopup.dismiss();
			actPopup = null;
		}
		super.onDestroy();
	}

	private void updateUnRead(int unReadMsg, int unReadPackage) {
		adapter.setUnRead(unReadMsg, unReadPackage);
	}

	public void go2Search() {
		launch(SearchActivityH5.class);
	}

	/**
	 * An out-of-range index falls back to home, so with five tabs index 7 opens home. pageParams
	 * is set before the switch so the resulting onPageSelected can hand it to the hot or discovery
	 * page.
	 */
	public void go2Index(int index, HashMap<String, String> pageParams) {
		if (index >= adapter.getCount()) {
			index = Constants.HOME_PAGE_HOME;
		}
		this.pageParams = pageParams;
		pager.setCurrentItem(index, true);
	}

	private void goHot() {
		adapter.initShop();
	}

	private void goDiscovery(int index) {
		if (AppUtility.getInstance().isLogin()) {
			adapter.initDiscovery();
		} else {
			loginAndBack(index, selected);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result is dropped here, including results for request codes that would
		// otherwise reach super.
		if (resultCode != RESULT_OK) {
			return;
		}
		Intent intent;
		HashMap<String, Object> init = new HashMap<String, Object>();
		// Null when no data came back; the two stock cases pass the value on unchanged under the
		// "imei" key.
		String result = data != null ? data.getStringExtra("barcode") : null;
		switch (requestCode) {
		case 0x00000003:// 扫描入库
			init.put("imei", result);
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("init", init);
			intent.putExtra("h5Url", "/h5/modules/stock/instock.html");
			launch(intent);
			break;
		case 0x00000004:// 扫描出库
			init.put("imei", result);
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("init", init);
			intent.putExtra("h5Url", "/h5/modules/stock/sold.html");
			launch(intent);
			break;
		case BARCODEREQUEST:// 首页扫描
			String barcode = data.getStringExtra("barcode");
			// The scan type defaults to 2, so a result without a type is treated as a URL.
			int type = data.getIntExtra("type", 2);
			LogUtil.d(barcode);
			LogUtil.d("scan type: " + type);
			switch (type) {
			case 0x1:
				Bundle extras = new Bundle();
				extras.putString("barcode", barcode);
				launch(StockInActivity.class, extras);
				break;
			case 0x2:
				// checkExternalUrl returns true after showing its own confirmation dialog for
				// links that fail CommonUtils.isWoegoUrl; only the remaining links go straight to
				// parseUrl.
				if (!checkExternalUrl(barcode)) {
					parseUrl(barcode);
				}
				break;
			default:
				break;
			}
			break;
		// Login result from loginAndBack: the requested tab index is stored in selected; the pager
		// itself is not moved here.
		case 0x00003046:// 登录
			if (data != null) {
				Bundle options = data.getBundleExtra("request_data");
				if (options != null) {
					int index = options.getInt("index", -1);
					if (index != -1) {
						selected = index;
					}
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled in this order: hide the ShopCastPopUtil popup, let the cart or report
		// tab's page go back, return to home from any other tab, and only on home ask to confirm
		// exit.
		if (ShopCastPopUtil.isShow()) {
			ShopCastPopUtil.hidPop();
			return;
		}
		if (pager.getCurrentItem() == Constants.HOME_PAGE_CART_OR_REPORT) {
			boolean flag = adapter.webGoBack();
			if (flag) {
				return;
			}
		}
		if (pager.getCurrentItem() != Constants.HOME_PAGE_HOME) {
			pager.setCurrentItem(Constants.HOME_PAGE_HOME);
			return;
		}
		DialogUtil.showYesNoAlertDialog(this, "提示", "还有很多低价终端，卡包，您确定要退出?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// clean() sets the shutdown flag before finishing, so a later onCreate
						// closes that instance and resets the flag.
						clean();
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
	}

	private void clean() {
		AppUtility.getInstance().setShutdown(true);
		ConfigHelper.clearConfig();
		stopMyService();
	}

	private void stopMyService() {
		ConnectivityUtil.stopService(this);
	}

	private void queryUnReadMsg() {
		// Skipped for logged-out users. On a response, both unread counts are summed and pushed to
		// the home and profile fragments; msgUnRead 3 with EXPRESS "2" shows 5.
		if (!AppUtility.getInstance().isLogin()) {
			return;
		}
		mJsonService.requestCG0036(this, createRequest36(), false,
				new JsonService.CallBack<CG0036Response>() {

					@Override
					public void oncallback(CG0036Response result) {
						if (result != null) {
							int unReadPackage = 0;
								Map<String,Object> expand = result.getExpand();
								if(null!=expand){
									try{
										// A missing EXPRESS key makes String.valueOf return
										// "null", which Integer.valueOf rejects with
										// NumberFormatException, so unReadPackage stays 0.
										unReadPackage = Integer.valueOf(String.valueOf(result.getExpand().get("EXPRESS")));
									}catch(NumberFormatException nfe){
										
									}
								}
							
							updateUnRead(result.getMsgUnRead(),unReadPackage);
						}
					}

					@Override
					public boolean getNetWorkError() {
						return true;
					}

					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	private CG0036Request createRequest36() {
		CG0036Request request = new CG0036Request();
		request.setQueryType("2");
		return request;
	}

	/**
	 * Fragment references are captured in instantiateItem and stay null until the pager creates
	 * or restores each page.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {
		/**
		 * Each reference is null until instantiateItem runs for its position; the methods below
		 * that null-check skip their call in that case.
		 */
		private HomeFragmentH5 homeFragmentH5;
		private HotShopH5Fragment hotShopH5Fragment;
		private DiscoverFragmentH5 discoverFragment;
		private HomeTabFragment3 homeTabFragment3;
		private MyWoegoFragment myWoegoFragment;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Hands back navigation to the cart or report fragment; true means that fragment consumed
		 * the press.
		 */
		public boolean webGoBack() {
			return homeTabFragment3.webGoBack();
		}

		public void refreshHomeData() {
			if (myWoegoFragment != null) {
				myWoegoFragment.refreshData();
			}
			if (homeFragmentH5 != null) {
				initHome();
			}
		}

		public void loadOnPause() {
			if (homeFragmentH5 != null) {
				homeFragmentH5.loadOnPause();
			}
		}

		public void refresMyWoego() {
			if (myWoegoFragment != null) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						myWoegoFragment.refreshData();
					}
				}, 200);
			}
		}

		/**
		 * Reloads the home page if present and invalidates the hot and discovery pages. Only the
		 * one that is the current tab is reinitialised now; the other waits for its next
		 * selection.
		 */
		public void reload() {
			if (homeFragmentH5 != null) {
				Map<String, Object> init = createHomeInit();
				homeFragmentH5.reload("/h5/modules/home/home.html", init);
			}
			hotShopH5Fragment.invalide();
			if (selected == Constants.HOME_PAGE_HOT) {
				initShop();
			}
			discoverFragment.invalide();
			if (selected == Constants.HOME_PAGE_DISCOVERY) {
				initDiscovery();
			}
			homeTabFragment3.setFragment();
			refresMyWoego();
		}

		/**
		 * Both badges show the combined total of messages and packages.
		 */
		public void setUnRead(int message, int package1) {
			if (homeFragmentH5 != null) {
				homeFragmentH5.setUnRead(message + package1);
			}
			if (myWoegoFragment != null) {
				myWoegoFragment.setUnRead(message + package1);
			}
		}

		@Override
		public Fragment getItem(int position) {
			return FragmentFactory.newInstance(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Fragments restored by the fragment manager skip getItem, so the references are taken here.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Home gets pull-to-refresh and refresh events turned on each time it is attached.
			if (position == Constants.HOME_PAGE_HOME) {
				homeFragmentH5 = (HomeFragmentH5) fragment;
				homeFragmentH5.enablePullRefresh(true);
				homeFragmentH5.setRefreshEventFlag(true);
			} else if (position == Constants.HOME_PAGE_HOT) {
				hotShopH5Fragment = (HotShopH5Fragment) fragment;
			} else if (position == Constants.HOME_PAGE_DISCOVERY) {
				discoverFragment = (DiscoverFragmentH5) fragment;
			} else if (position == Constants.HOME_PAGE_CART_OR_REPORT) {
				homeTabFragment3 = (HomeTabFragment3) fragment;
			} else if (position == Constants.HOME_PAGE_MY) {
				myWoegoFragment = (MyWoegoFragment) fragment;
			}

			return fragment;
		}

		public void refreshCastList() {
			homeTabFragment3.onClick();
		}

		/**
		 * Loads the home page with createHomeInit data once the fragment exists; until then it
		 * re-posts itself every 200 ms through MSG_INIT_HOME.
		 */
		public void initHome() {
			LogUtil.d("initHome");
			if (homeFragmentH5 != null) {
				LogUtil.d("initHome gogo");
				Map<String, Object> init = createHomeInit();
				homeFragmentH5.initData("/h5/modules/home/home.html", init);
			} else {
				LogUtil.d("initHome retry");
				mHandler.sendEmptyMessageDelayed(MSG_INIT_HOME, 200);
			}

		}

		public void initShop() {
			// Branches on load status: LOADED resumes with the pending params, IDEL starts the
			// first load with a copy of them (null when none), and any other status does nothing,
			// so a load in progress is not restarted.
			if (hotShopH5Fragment.getLoadStatus() == H5BaseFragment.LoadStatus.LOADED) {
				hotShopH5Fragment.onResumeH5(pageParams);
			} else if (hotShopH5Fragment.getLoadStatus() == H5BaseFragment.LoadStatus.IDEL) {
				Map<String, Object> params = null;
				if (pageParams != null) {
					params = new HashMap<String, Object>();
					for (String key : pageParams.keySet()) {
						params.put(key, pageParams.get(key));
					}
				}
				hotShopH5Fragment.initData("/h5/modules/hot/main.html", params);
			}
		}

		public void initDiscovery() {
			if (discoverFragment.getLoadStatus() == H5BaseFragment.LoadStatus.LOADED) {
				discoverFragment.onResumeH5(pageParams);
			} else if (discoverFragment.getLoadStatus() == H5BaseFragment.LoadStatus.IDEL) {
				// FAIR_ON_OF goes in first, so a pageParams key of the same name overwrites it.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("FAIR_ON_OF", AppUtility.getInstance().isFairOn());
				if (pageParams != null) {
					for (String key : pageParams.keySet()) {
						params.put(key, pageParams.get(key));
					}
				}
				discoverFragment.initData("/h5/modules/discover/discover.html",
						params);
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TEXTS[position];
		}

		@Override
		public int getIconResId(int index) {
			return ICONS[index];
		}

		@Override
		public int getCount() {
			// The tab count follows the resource array, not TEXTS or ICONS.
			return CONTENT.length;
		}

		public void onPause(int index) {
			LogUtil.e("adapter --> onPause()");
			if (homeFragmentH5 != null) {
				homeFragmentH5.onPause();
			}
		}

		public void onStop(int index) {
			LogUtil.e("adapter --> onstop()");
			if (homeFragmentH5 != null) {
				homeFragmentH5.onStop();
			}
		}

		@Override
		public int getTextColorId(int index) {
			return R.color.black_2c2c2f;
		}

		@Override
		public int getTextColorSelectId(int index) {
			return R.color.ee5313;
		}

	}

	public int getIndex() {
		return pager.getCurrentItem();
	}

	/**
	 * Creates the badge on the tab indicator once and reuses it; it is shown with a single space
	 * at size 8 only while isHasBindBank() is false.
	 */
	public void setUnRead(int i) {
		if (mUnReadView == null) {
			mUnReadView = new BadgeView(this, findViewById(R.id.indicator));
			mUnReadView.setTextColor(Color.WHITE);
			mUnReadView.setBackgroundResource(R.drawable.shape_circle_red);
			mUnReadView.setTextSize(12);
		}
		if (!AppUtility.getInstance().isHasBindBank()) {
			mUnReadView.setText(" ");
			mUnReadView.setTextSize(8);
			mUnReadView.show();
		}
	}

	/**
	 * Runs once per user per day: the key is the user code plus "show_lottery", and showLottery
	 * stamps it with the current time after opening the URL.
	 */
	private void checkLottery() {
		if (!AppUtility.getInstance().isLogin()) {
			return;
		}
		String prefkey = AppUtility.getInstance().getUserCode()
				+ "show_lottery";
		if (CalendarUtil.isPrefSameToday(prefkey)) {
			return;
		}
		CG0098Request request = new CG0098Request();

		mJsonService.requestCG0098(this, request, false,
				new JsonService.CallBack<CG0098Response>() {

					@Override
					public void oncallback(CG0098Response result) {
						String lotteryUrl = result.getTurnLuckUrl();
						if (!TextUtils.isEmpty(lotteryUrl)) {
							String prefkey = AppUtility.getInstance()
									.getUserCode()
									+ "show_lottery";
							// Checked again because onResume and onPageSelected can both start a
							// request, and the first response may already have shown the lottery
							// and written today's stamp.
							if (CalendarUtil.isPrefSameToday(prefkey)) {
								return;
							}
							showLottery(lotteryUrl);
						}
					}

					@Override
					protected boolean getNetWorkError() {
						return true;
					}

					@Override
					public void onErro(GXCHeader header) {

					}
				});
	}

	private void showLottery(String url) {
		if (!TextUtils.isEmpty(url)) {
			PromotionParseUtil.parsePromotionUrl(this, url);
		}
		String prefkey = AppUtility.getInstance().getUserCode()
				+ "show_lottery";
		PrefUtility.put(prefkey, System.currentTimeMillis());
	}

	private void sendNotifyChangePassword() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				notifyChangePassword();
			}
		}, 500);
	}

	/**
	 * Shown on each start until the user opts out; after that it stays hidden only for the rest of
	 * the opt-out day, because the only suppression is the same-day check on show_time.
	 */
	private void notifyChangePassword() {
		final String message = AppUtility.getInstance()
				.getNotifyChangePassword();
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String usercode = AppUtility.getInstance().getUserCode();
		if (!PrefUtility.getBoolean(usercode + "show_change_pw_notify", true)) {
			if (CalendarUtil.isPrefSameToday(usercode + "show_time")) {
				return;
			}
		}
		View layout = View.inflate(this, R.layout.dialog_notify_password, null);
		TextView messageTV = (TextView) layout.findViewById(R.id.text);
		messageTV.setText(message);
		CheckBox checkbox = (CheckBox) layout.findViewById(R.id.notify_checkbox);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 复选框
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						String usercode = AppUtility.getInstance().getUserCode();
						// Checking the box stores the opt-out with the current time; unchecking
						// restores the default and resets the time to 0.
						if (isChecked) {
							PrefUtility.put(
									usercode + "show_change_pw_notify",
									false);
							PrefUtility.put(usercode
									+ "show_time",
									System.currentTimeMillis());
						} else {
							PrefUtility.put(
									usercode + "show_change_pw_notify",
									true);
							PrefUtility.put(usercode
									+ "show_time", 0L);
						}
					}
				});
		
		CustomDialog.Builder b = new CustomDialog.Builder(this).setTitle("提示")
				.setPositiveButton("立即修改", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						launch(ChangePasswdActivity.class, null);
					}

				}).setNegativeButton("暂不修改", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setContentView(layout).setCancelable(true);
		Dialog dialog = b.create();
		dialog.show();

	}

	private void sendNotifyCartPriceChange() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				notifyCartPriceChange();
			}
		}, 500);
	}

	private void notifyCartPriceChange() {
		cartPriceChangeHelper.checkCartPrice();
	}

	/**
	 * Rebuilds path plus query from the URI, so path "/a" with query "b=1" gives "/a?b=1". The
	 * data is cleared so the same link is not handled twice.
	 */
	private boolean goSomeWhereByUri() {
		Intent intent = getIntent();
		Uri data = intent.getData();
		if (data != null) {
			parseUrl(data.getQuery() != null ? data.getPath() + "?" + data.getQuery() : data.getPath());
			intent.setData(null);
			return true;
		}
		return false;
	}

	/**
	 * Acts only when promotion data exists with its check flag set: the popup at most once per day
	 * after 500 ms, otherwise the button directly.
	 */
	private void showAct() {
		isShowActBtn = false;
		if (m0067Response != null && m0067Response.isCheckFlag()) {
			m0067Response.getButtonPir();
			if (needShowActPopup()) {
				Message msg = mHandler.obtainMessage(MSG_SHOWACT_POPUP);
				mHandler.sendMessageDelayed(msg, 500);
			} else {
				showActBtn(true);
			}
		}
	}

	private void checkAndShowActBtn(boolean anim) {
		if (actPopup == null) {
			showActBtn(anim);
		}
	}

	private void showActBtn(boolean anim) {
		if (!isShowActBtn) {
			return;
		}
		if (anim) {
			mActButton.setVisibility(View.VISIBLE);
		} else {
			mActButton.setVisibility(View.GONE);
		}

	}

	private boolean needShowActPopup() {
		String usercode = "";
		if (AppUtility.getInstance().isLogin()) {
			usercode = AppUtility.getInstance().getUserCode();
		}
		// Logged-out users share one key with an empty user code. The popup is skipped only when
		// the stored value equals today's value from CommonUtils.getTodayMillis, which
		// showActPopup writes.
		long time = PrefUtility.getLong(usercode + "act_pop_time",
				0L);
		long today = CommonUtils.getTodayMillis();
		if (time == today) {
			return false;
		}
		return true;
	}

	/**
	 * The popup is built once and reused until dismissActPopup clears it; its content is four
	 * fifths of the screen in each direction, so 864 by 1536 on a 1080 by 1920 screen.
	 */
	private void showActPopup() {
		if (actPopup == null) {
			View layout = LayoutInflater.from(this).inflate(
					R.layout.act_popup_layout, null);
			actPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			int screenwidth = Density.getSceenWidth(this);
			int screenheight = Density.getSceenHeight(this);
			View content = layout.findViewById(R.id.act_content);
			ViewGroup.LayoutParams params = content.getLayoutParams();
			params.width = screenwidth * 4 / 5;
			params.height = screenheight * 4 / 5;

			AQuery aQuery = new AQuery(this);
			aQuery.recycle(layout);
			aQuery.id(R.id.act_content).image(m0067Response.getFrontPic());
			layout.findViewById(R.id.act_content).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(m0067Response.getFrontUrl())) {
								parseUrl(m0067Response.getFrontUrl());
								dismissActPopup();
							}
						}
					});
			layout.findViewById(R.id.act_close).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissActPopup();
						}
					});
		}
		View rootview = getWindow().getDecorView();
		actPopup.showAtLocation(rootview, Gravity.CENTER, 0, 0);
		long todayMillis = CommonUtils.getTodayMillis();
		String usercode = "";
		if (AppUtility.getInstance().isLogin()) {
			usercode = AppUtility.getInstance().getUserCode();
		}
		// Records today's value so needShowActPopup suppresses the popup until the day changes.
		PrefUtility.put(usercode + "act_pop_time", todayMillis);
	}

	/**
	 * Nulling the popup lets checkAndShowActBtn show the button again and makes the next
	 * showActPopup build a fresh window.
	 */
	private void dismissActPopup() {
		if (actPopup != null) {
			actPopup.dismiss();
			actPopup = null;
			showActBtn(true);
		}
	}

	private boolean checkExternalUrl(final String url) {
		if (!CommonUtils.isWoegoUrl(url)) {
			DialogAnotherUtil.showCustomAlertDialogWithMessage(this, "提示",
					"可能存在风险，是否打开此链接？\n" + url, "打开链接", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Bundle options = new Bundle();
							options.putString("url", url);
							launch(ViewWebActivity.class, options);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			return true;
		}
		return false;
	}

	private void parseUrl(String url) {
		PromotionParseUtil.parsePromotionUrl(this, url);
	}

	@Override
	protected void onReload() {
		// Slot 3 is set both ways here because the province state can change between reloads,
		// whereas onCreate only applies the province variant.
		if (AppUtility.getInstance().isProvince()) {
			ICONS[3] = R.drawable.tab_icon_report_selector;
			TEXTS[3] = "报表";
		} else {
			ICONS[3] = R.drawable.tab_icon_cart_selector;
			TEXTS[3] = "购物车";
		}
		indicator.notifyDataSetChanged();
		if (!AppUtility.getInstance().isLogin()) {
			// Logged-out users get zero badge counts.
			updateUnRead(0,0);
		}
		adapter.reload();
		// Moves the pager to selected after 200 ms, which applies an index that onNewIntent stored
		// while a reload was pending.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pager.setCurrentItem(selected);
			}
		}, 200);
		adapter.notifyDataSetChanged();
		queryCities();
	}

	public void reload() {
		onReload();
	}

	private void queryCities() {
		// Only logged-in non-province users get a city list; everyone else has it cleared.
		if (AppUtility.getInstance().isLogin()
				&& !AppUtility.getInstance().isProvince()) {
			CityManger.queryCities();
		} else {
			CityManger.clearCities();
		}
	}

	/**
	 * Promotion button image and link for the home page; the map is empty when no promotion data
	 * came in.
	 */
	private Map<String, Object> createHomeInit() {
		Map<String, Object> init = new HashMap<String, Object>();
		if (m0067Response != null) {
			init.put("actBtnPicUrl", m0067Response.getButtonPir());
			init.put("actBtnUrl", m0067Response.getButtonUrl());
		}
		return init;
	}

	/**
	 * Asks for all permissions under PERMISSION_REQUEST_ALL; the answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void requestPermissions() {
		PermissionUtil.requestAllPermissions(this, Constants.PERMISSION_REQUEST_ALL);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case Constants.PERMISSION_REQUEST_ALL:
			onAllPermission(permissions, grantResults);
			break;
		}
	}

	private void onAllPermission(String[] permissions, int[] grantResults) {
		// Any denied entry triggers the toast; empty arrays, as when the request is interrupted,
		// count as all granted and show nothing.
		boolean allGranted = true;
		for (int i = 0; i < permissions.length; ++i) {
			if (grantResults[i] != PermissionChecker.PERMISSION_GRANTED) {
				allGranted = false;
				break;
			}
		}
		if (!allGranted) {
			ToastUtil.show(this, "您未允许全部权限，将有部分功能受限");
		}
	}
}
