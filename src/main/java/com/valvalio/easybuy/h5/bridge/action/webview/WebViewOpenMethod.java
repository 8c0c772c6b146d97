package com.valvalio.easybuy.h5.bridge.action.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.barcode.ui.BarCodeCaptureActivity;
import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.LocationRecActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.MyOrderActivity;
import com.valvalio.easybuy.activity.OrderDetailActivity2;
import com.valvalio.easybuy.activity.UserInfoActivity;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.h5.bridge.json.Navigation;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.utils.LaunchHelper;
import com.valvalio.easybuy.utils.PromotionParseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebViewOpenMethod implements ModuleMethod {
	/**
	 * Rebuilt at the start of every exec call around that call's context, so the helpers below act
	 * on the current activity.
	 */
	WebOpenUtils webOpenUtils;
	/**
	 * Set only by the h5 branch and returned to the page in the callback result; other branches
	 * leave whatever value it already holds.
	 */
	String webId = null;

	@Override
	public void exec(Context context, HRequest request, ActionCallback callback) {
		webOpenUtils = new WebOpenUtils(context);
		// A null or empty url fails the call with an error callback, if a callback was given.
		if (request == null || request.getParams() == null
				|| TextUtils.isEmpty(request.getParams().getUrl())) {
			if (callback != null){
				callback.callback(request.getCbid(), false, "params为null...", null);
			}
			return;
		}
		HRequest.Params params = request.getParams();
		String url = params.getUrl();
		Map<String, Object> initMap = params.getInit();
		
		
		if (url.startsWith("http://") || url.startsWith("https://")) {
			PromotionParseUtil.parsePromotionUrl(context, url);
		} else if (url.startsWith("h5://")) {// 调用H5自身的页面
			// A random UUID identifies the new page and is returned to the caller.
			webId = UUID.randomUUID().toString();
			Intent intent = new Intent(context, WebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("init", (Serializable) params.getInit());
			bundle.putString("id", webId);

			bundle.putString("title", params.getTitle());
			if (params.getNavigation() != null) {
				bundle.putSerializable("navigation",
						new ArrayList<Navigation>(params.getNavigation()));
			}
			bundle.putString("h5Url", url.substring(5, url.length()));

			intent.putExtras(bundle);
			((BaseActivity) context).launch(intent);
		} else if (url.startsWith("native://")) {// 调用native的页面
			String key = url.substring(9, url.length());
			switch (key) {
			case "SetAddress":
				useSetAddress(context, key);
				break;
			case "messageDetail":
				useMessageDetail(params);
				break;
			case "BandingCard":
				useBandingCard();
				break;
			case "CheckSalary":
			case "RechargeAgain":
				// CheckSalary and RechargeAgain share one handler that opens the init map's
				// destUrl as a web page titled with the request's title.
				userCheckSalary(params,(String)initMap.get("destUrl"));
				break;
			case "Barcode":
				// The init map's destUrl is passed on as the scanner's scanType.
				useBarcode(context,(String)initMap.get("destUrl"));
				break;
			case "CheckUpdate":
				userCheckUpdate();
				break;
			case "ClearCache":
				userClearCache();
				break;
			case "Home":
				userHome(context);
				break;
			case "PersonDetail":
				userPersonDetail(context);
				break;
			case "CrowdFundingOrderDetail":
				userCrowdFundingOrderDetail(context,initMap);
				break;
			case "OrderDetail":
				userOrderDetail(context,initMap);
				break;
			case "OrderList":
				userOrderList(context,initMap);
				break;
				
			default:
				break;
			}
		} else {
			PromotionParseUtil.parsePromotionUrl(context, url);
		}

		if (callback != null) {
			Map<String, String> resultMap = new HashMap<String, String>();
			resultMap.put("id", webId);
			String jsonstr = (new JsonConverter())
					.writeObjectToJsonString(resultMap);
			// Success is reported for every routed url, including native keys that matched no
			// case.
			callback.callback(request.getCbid(), true, null, jsonstr);
		}

	}

	@Override
	public String getMethodName() {
		return "open";
	}

	/**
	 * Starts the location screen in view mode through LaunchHelper rather than through a direct
	 * cast.
	 */
	private void useSetAddress(Context context, String key) {
		LaunchHelper helper = new LaunchHelper(context);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isView", true);
		helper.launch(LocationRecActivity.class, bundle);
	}

	private void useMessageDetail(HRequest.Params params) {
		webOpenUtils.go2MessageDetail(params);
	}

	private void useBandingCard() {
		webOpenUtils.bindBankCard();
	}

	private void userCheckSalary(HRequest.Params params,String url) {
		webOpenUtils.go2Web(params.getTitle(), url);
	}

	private void userCheckUpdate() {
		webOpenUtils.checkUpdate();
		
	}

	private void userClearCache() {
		webOpenUtils.clearCache();
	}
	
	/**
	 * Starts the scanner through LaunchHelper's result launch with request code 5.
	 */
	private void useBarcode(Context context,String backUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("scanType", backUrl);
		LaunchHelper helper = new LaunchHelper(context);
		helper.launchForResult(BarCodeCaptureActivity.class, 5, bundle);
	}
	
	private void userHome(Context context) {
		LaunchHelper helper = new LaunchHelper(context);
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		helper.launch(MainActivity.class, bundle);
	}
	
	private void userPersonDetail(Context context) {
		LaunchHelper helper = new LaunchHelper(context);
		Bundle bundle = new Bundle();
		bundle.putString("datatype", "USERINFO");
		helper.launch(UserInfoActivity.class, bundle);
	}
	
	/**
	 * Opens the order detail screen in crowdfunding mode, with query type "03", crowd type "1",
	 * and both the crowd id and the order id taken from the init map.
	 */
	private void userCrowdFundingOrderDetail(Context context,Map<String, Object> initMap) {
		LaunchHelper helper = new LaunchHelper(context);
		Bundle bundle = new Bundle();
		bundle.putString("title", "众筹单详情");
		bundle.putString("crowd_id", (String)initMap.get("crowdId"));
		bundle.putString("id", (String)initMap.get("orderId"));
		bundle.putString("query_type", "03");
		bundle.putString("crowd_type", "1");
		bundle.putBoolean("gohome", false);
		helper.launch(OrderDetailActivity2.class,bundle);
	}

	private void userOrderDetail(Context context,Map<String, Object> initMap) {
		LaunchHelper helper = new LaunchHelper(context);
		Bundle bundle = new Bundle();
		bundle.putString("id", (String)initMap.get("orderId"));
		// gohome false is passed to the detail screen, as in the crowdfunding variant.
		bundle.putBoolean("gohome", false);
		helper.launch(OrderDetailActivity2.class,bundle);
	}
	
	/**
	 * Maps the init map's orderType to a query code and title: "2" gives "03" with the
	 * crowdfunding title, while "1", any other value or a missing value gives "01" with the
	 * regular title.
	 */
	private void userOrderList(Context context,Map<String, Object> initMap) {
		LaunchHelper helper = new LaunchHelper(context);
		Bundle bundle = new Bundle();
		int titleId = R.string.order_real;
		String orderType = "01";
		String orderTypeStr = (String)initMap.get("orderType");
		if (TextUtils.equals(orderTypeStr, "1")) {
			titleId = R.string.order_real;
			orderType = "01";
		} else if (TextUtils.equals(orderTypeStr, "2")) {
			titleId = R.string.order_crowd;
			orderType = "03";
		}
		
		bundle.putString("query_type", orderType);
		bundle.putString("title", context.getResources().getString(titleId));
		helper.launch(MyOrderActivity.class, bundle);
	}
}
