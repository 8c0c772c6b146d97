/*
 * Turns a promotion or deep-link URL into in-app navigation. parsePromotionUrl URL-decodes the
 * string, and paraseParams splits it into a map holding a page key under gopage, the last path
 * segment under lastpath and the query parameters. paraseParamMap then removes those two keys and
 * dispatches on the page key to a helper. The helper either packs the remaining parameters into a
 * Bundle or Intent extra and starts an activity through the launch overloads, switches a tab on
 * the hosting activity, or returns false. The boolean result tells the caller whether the link was
 * handled, and several web-page cases open only when isOpenUrl is true.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.CardPackageOrderActivity;
import com.valvalio.easybuy.activity.GoodsCatalogActivity;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.activity.HotShopActivity;
import com.valvalio.easybuy.activity.JyhActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.MobileHotActivity;
import com.valvalio.easybuy.activity.MobileOrderActivity;
import com.valvalio.easybuy.activity.MyAttentionActivity2;
import com.valvalio.easybuy.activity.MyOrderActivity;
import com.valvalio.easybuy.activity.MyOrderTypeActivity;
import com.valvalio.easybuy.activity.PayWebActivity;
import com.valvalio.easybuy.activity.PriceSheetActivity;
import com.valvalio.easybuy.activity.ScanLoginActivity;
import com.valvalio.easybuy.activity.SearchActivityH5;
import com.valvalio.easybuy.activity.SearchIotActivityH5;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.activity.ShopQuotationActivity;
import com.valvalio.easybuy.activity.ShopQuotationListActivity;
import com.valvalio.easybuy.activity.SignActivity;
import com.valvalio.easybuy.activity.SubTitleActivity;
import com.valvalio.easybuy.activity.TeamBuyActivity;
import com.valvalio.easybuy.activity.ViewPolicyActivity;
import com.valvalio.easybuy.activity.ViewWebActivity;
import com.valvalio.easybuy.activity.WebViewActivity;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0086Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.gx.mapp.model.rsp.CG0086Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PromotionParseUtil {

	/**
	 * Page keys compared with equals against the gopage value, so matching is exact and
	 * case-sensitive: Go2Hot and HomePage are capitalised while hotshop and main are not, and a
	 * link must use the spelling given here.
	 */
	private static final String GOODS = "goods";
	private static final String ADMANAGER = "admanager";
	private static final String SEARCH = "search";
	private static final String SHOPHOME = "shophome";
	private static final String CARD = "card";
	private static final String APPBASEINFO = "appBaseInfo";
	private static final String GO2HOT = "Go2Hot";
	private static final String HOMEPAGE = "HomePage";
	private static final String ACTZONE = "actzone";
	private static final String FAIRINDEX = "fair";
	private static final String INTEGRALMALLMAIN = "integralmallMain";
	private static final String APPLOGIN = "AppLogin";
    private static final String GIFTHOME = "GiftHome";
    private static final String MEMBERCENTER = "memberCenter";
    private static final String HOTSHOP = "hotshop";
    private static final String HOTBRAND = "hotBrand";
    private static final String INTEGRALMALL = "integralmall";
    private static final String SIGNDATE = "signDate";
    private static final String COMM = "comm";
    private static final String ORDER = "order";
    private static final String MYCOLLECTION = "myCollection";
    private static final String APPLUCKYDRAW = "appLuckyDraw";
    private static final String LUCKYDRAW = "luckyDraw";
    private static final String LUCKYDRAWONEYEAR = "luckyDrawOneYear";
    private static final String LUCKCONFIGSHOW = "luckConfigShow";
    private static final String MAIN = "main";
    private static final String MOBILEINIT = "mobileInit";
    private static final String LOGIN = "login";
    private static final String CROWDDETAIL = "crowdDetail";
    private static final String COUPONSMANAGE = "couponsManage";
    private static final String MYORDER = "myOrder";
    private static final String MYWEALTH = "myWealth";
    /**
     * The scan-login page is matched by the word check, not by anything resembling the constant's
     * name.
     */
    private static final String SCANLOGIN = "check";
    private static final String CATGCFG = "catgCfg";
    private static final String SEARCHH5 = "searchH5";
    private static final String SEARCHIOT = "searchIot";
    private static final String WOFIN = "wofin";
    private static final String SHOPQUOTATION = "shopquotation";
    private static final String APPPARITY = "appParity";
    private static final String QUOTATIONSHOPS = "quotationShops";
    private static final String APPACT = "appact";
    /**
     * Compared against the whole page value, so the page key for the privacy page must include the
     * .html suffix.
     */
    private static final String PROTOCOLINFO = "appprivacy.html";
    private static final String FORWORD = "forword";

    /**
     * Convenience overload that passes isOpenUrl as true, so an unrecognised page still opens in a
     * web view.
     */
    public static boolean parsePromotionUrl(Context context, String parseUrl) {
        return parsePromotionUrl(context, parseUrl, true);
    }

	/**
	 * A null or empty URL, or the literal text null, shows an alert and returns false before any
	 * parsing. Otherwise the URL is decoded once and that decoded form is what gets parsed and
	 * forwarded to every branch.
	 */
	public static boolean parsePromotionUrl(Context context, String parseUrl, boolean isOpenUrl) {
		if (StringUtil.isNullString(parseUrl) || "null".equals(parseUrl)) {
			DialogUtil.showOkAlertDialog(context, "当前未配置商品！", null);
			return false;
		}
		LogUtil.e("parseUrl = " + parseUrl);
		try {
			// URLDecoder throws IllegalArgumentException on a malformed escape such as %zz; both
			// exceptions are only logged, so the undecoded string is parsed instead.
			parseUrl = URLDecoder.decode(parseUrl, "utf-8");
			LogUtil.e("parseUrl decode = " + parseUrl);
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e);
		} catch (IllegalArgumentException e) {
			LogUtil.e(e);
		}
		return paraseParamMap(context, paraseParams(parseUrl), parseUrl, isOpenUrl);
	}

	/**
	 * Logs the message and shows it as a toast. It always returns false, so unsupported branches
	 * can simply return its result.
	 */
	public static boolean doErro(Context context) {
		String message = "此链接当前终端无法解析，请等待下个版本更新或使用web端";
		LogUtil.e(message);
		ToastUtil.show(context, message);
		return false;
	}

	/**
	 * Both derived keys are removed before dispatch so the map forwarded to activities holds only
	 * the query parameters. String.valueOf turns a missing key into the text null, which matches
	 * no page constant and so falls to the final else branch.
	 */
	public static boolean paraseParamMap(Context context,
			HashMap<String, String> paramsMap, String paraseUrl, boolean isOpenUrl) {
		String goPageString = String.valueOf(paramsMap.remove("gopage"));
		String lastPathString = String.valueOf(paramsMap.remove("lastpath"));
		LogUtil.e("goPage ->" + goPageString);
		if (GOODS.equals(goPageString)) {
			LogUtil.e("do terminaldetail");
			return showGoodsDetail(context, paramsMap);
		} else if (ADMANAGER.equals(goPageString)) {
			LogUtil.e("do Policy");
			// perseId is read with get, not remove, so it also stays in the forwarded map; when it
			// is absent the id becomes the text null.
			return showPolicyDetail(context,
					String.valueOf(paramsMap.get("perseId")), paramsMap);
		} else if (SEARCH.equals(goPageString)) {
			return showGoodsList(context, paramsMap);
		} else if (SHOPHOME.equals(goPageString)) {
			return showShop(context, paramsMap);
		} else if (APPBASEINFO.equals(goPageString)) {
			return parseAppBaseInfo(context, lastPathString, paramsMap);
		} else if (CARD.equals(goPageString)) {
			return showCardPackage(context, paramsMap);
		} else if (GO2HOT.equals(goPageString)) {
			LogUtil.e("do go2hot");
			return go2hot(context, paramsMap);
		} else if (HOMEPAGE.equals(goPageString)) {
			// Integer.parseInt also throws NumberFormatException on null, so a missing index
			// reaches the unsupported-link message, just as a non-numeric one does.
			int index;
			try {
				index = Integer.parseInt(paramsMap.get("index"));
			} catch (NumberFormatException e) {
				return doErro(context);
			}
			return go2HomePage(context, index, null);
		} else if (ACTZONE.equals(goPageString)) {
			// actzone, fair and integralmallMain all select tab 2 of the home page and differ only
			// in the type parameter passed with it.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "activity");
			return go2HomePage(context, 2, params);
		} else if (FAIRINDEX.equals(goPageString)) {
			// A logged-in user with the fair switched off gets true with no navigation, so the
			// link counts as handled and nothing happens.
			if(AppUtility.getInstance().isLogin()){
				if(AppUtility.getInstance().isFairOn()){
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", "fair");
					return go2HomePage(context, 2, params);
				}
				return true;
			}else{
				// A user who is not logged in goes to login with the full decoded URL as
				// target_url, so the link can be retried after login.
				Bundle bundle = new Bundle();
				bundle.putString("target_url", paraseUrl);
				launch(context, LoginActivity.class, bundle);
				return true;
			}
		} else if (INTEGRALMALLMAIN.equals(goPageString)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "score");
			return go2HomePage(context, 2, params);
		} else if(APPLOGIN.equals(goPageString)){
		    return doErro(context);
		} else if(GIFTHOME.equals(goPageString)){
            return go2GiftHome(context, paramsMap);
        } else if(MEMBERCENTER.equals(goPageString)){
            // memberCenter is rejected without any message to the user.
            return false;
        } else if(HOTSHOP.equals(goPageString)){
            // hotshop and hotBrand both open tab 1, distinguished by the type parameter.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "shop");
            return go2HomePage(context, 1, params);
        } else if(HOTBRAND.equals(goPageString)){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "brand");
            return go2HomePage(context, 1, params);
        } else if(INTEGRALMALL.equals(goPageString)){
            return go2IntegralMall(context, paramsMap);
        } else if(SIGNDATE.equals(goPageString)){
            return go2Signdate(context, paramsMap);
        } else if(COMM.equals(goPageString)){
            return go2Comm(context, paramsMap);
        } else if(ORDER.equals(goPageString)){
            return go2Order(context, paramsMap);
        } else if(MYCOLLECTION.equals(goPageString)){
            return go2Mycollection(context, paramsMap);
        } else if(APPLUCKYDRAW.equals(goPageString) || LUCKYDRAW.equals(goPageString)){
            // When isOpenUrl is false, the lucky-draw pages return false and leave the link to the
            // caller; otherwise the decoded URL opens in ViewWebActivity with unlogin set.
            if (isOpenUrl) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "超炫星期五");
                bundle.putString("url", paraseUrl);
                bundle.putBoolean("unlogin", true);
                launch(context, ViewWebActivity.class, bundle);
                return true;
            } else {
                return false;
            }
        } else if(LUCKYDRAWONEYEAR.equals(goPageString)){
            if (isOpenUrl) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "千万红包壕气送");
                bundle.putString("url", paraseUrl);
                bundle.putBoolean("unlogin", true);
                launch(context, ViewWebActivity.class, bundle);
                return true;
            } else {
                return false;
            }
        } else if(LUCKCONFIGSHOW.equals(goPageString)){
            if (isOpenUrl) {
                Bundle bundle = new Bundle();
                bundle.putString("url", paraseUrl);
                bundle.putBoolean("unlogin", true);
                launch(context, ViewWebActivity.class, bundle);
                return true;
            } else {
                return false;
            }
        } else if(MAIN.equals(goPageString)) {
            // A mobileInit last path goes to the shop page only when shopId is present. Without it
            // handleMobileInit returns false and does not fall back to tab 0.
            if (MOBILEINIT.equals(lastPathString)) {
                return handleMobileInit(context, paramsMap);
            }
            return go2HomePage(context, 0, null);
        } else if(LOGIN.equals(goPageString)){
            return goLogin(context, lastPathString);
        } else if(CROWDDETAIL.equals(goPageString)){
            return goCrowdDetail(context, paramsMap);
        } else if(COUPONSMANAGE.equals(goPageString)){
            return goMyCoupon(context);
        } else if(MYORDER.equals(goPageString)){
            return goMyOrder(context);
        } else if(MYWEALTH.equals(goPageString)){
            return goMyWealth(context);
        } else if(SCANLOGIN.equals(goPageString)){
            return scanLogin(context, paraseUrl, paramsMap);
        } else if(CATGCFG.equals(goPageString)){
            return goGoodsCatalog(context, paramsMap);
        } else if(SEARCHH5.equals(goPageString)){
            return goSearchH5(context, paramsMap);
        } else if(SEARCHIOT.equals(goPageString)){
            return goSearchIot(context, lastPathString, paramsMap);
        } else if(WOFIN.equals(goPageString)){
            return goWofin(context, paraseUrl, paramsMap);
        } else if(SHOPQUOTATION.equals(goPageString)){
            return goShopQuotation(context, paramsMap);
        } else if(APPPARITY.equals(goPageString)){
            return goParity(context);
        } else if(QUOTATIONSHOPS.equals(goPageString)){
            return goQuotationShops(context);
        }else if(APPACT.equals(goPageString)){
            // The title is decoded a second time because the URL as a whole was decoded once
            // already. An empty or missing title gets a fixed default label, and a failed decode
            // keeps the title as it was.
            if (isOpenUrl) {
                String title = paramsMap.get("title");
                if (TextUtils.isEmpty(title)) {
                    title = "活动";
                } else {
                    try {
                        title = URLDecoder.decode(title, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", paraseUrl);
                bundle.putBoolean("unlogin", true);
                launch(context, ViewWebActivity.class, bundle);
                return true;
            } else {
                return false;
            }
        }else if(PROTOCOLINFO.equals(goPageString)){
            Bundle bundle = new Bundle();
            bundle.putString("title", "《隐私权政策》");
            bundle.putString("url", paraseUrl);
            bundle.putBoolean("unlogin", false);
            launch(context, ViewWebActivity.class, bundle);
            return true;
        }else if(FORWORD.equals(goPageString)){
            Bundle bundle = new Bundle();
            bundle.putString("url", paraseUrl);
            bundle.putBoolean("unlogin", false);
            launch(context, ViewWebActivity.class, bundle);
            return true;
        } else {
            // Any page not matched above is opened as a generic web page, but only when isOpenUrl
            // is set.
            if (isOpenUrl) {
                return goViewWeb(context, paraseUrl, paramsMap);
            } else {
                return false;
            }
        }
	}


	/**
	 * Writes gopage and lastpath first and the query parameters last, so a query parameter
	 * literally named gopage or lastpath overwrites the derived value (HashMap put semantics).
	 */
	public static HashMap<String, String> paraseParams(final String url) {

		final HashMap<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("gopage",
				UrlParamsDecoder.getWoegoPage(UrlParamsDecoder.UrlPage(url)));
		paramsMap.put("lastpath", UrlParamsDecoder.getLastPath(url));
		paramsMap.putAll(UrlParamsDecoder.URLRequest(url));
		return paramsMap;
	}

	/**
	 * The whole parameter map travels as one Serializable extra named params, and the receiving
	 * activity reads its keys from there.
	 */
	public static boolean showGoodsDetail(Context context,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		launch(context, GoodsDetailActivity2.class, bundle);
		return true;
	}

	public static boolean showGoodsList(Context context,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		launch(context, MobileOrderActivity.class, bundle);
		return true;
	}

	public static boolean showShop(Context context,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		launch(context, ShopDetailActivity.class, bundle);
		return true;
	}

	/**
	 * Only the last paths goShopHome and goshopquotation are handled, both compared
	 * case-sensitively; any other value returns false.
	 */
	public static boolean parseAppBaseInfo(Context context, String lastPath,
			HashMap<String, String> params) {
		if ("goShopHome".equals(lastPath)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("params", params);
			launch(context, ShopDetailActivity.class, bundle);
			return true;
		} else if ("goshopquotation".equals(lastPath)) {
		    return goShopQuotation(context, params);
        }
		return false;
	}

	public static boolean go2HotShop(Context context,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		launch(context, HotShopActivity.class, bundle);
		return true;
	}

	/**
	 * The parameters are ignored; the web activity always loads the same fixed relative H5 path.
	 */
	public static boolean go2IntegralMall(Context context,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putString("h5Url", "/h5/modules/discover/credit.shop.html");
		launch(context, WebActivity.class, bundle);
		return true;
	}

	/**
	 * index travels as a String extra, next to the parameter map.
	 */
	public static boolean showGroupList(Context context, String index,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putString("index", index);
		bundle.putSerializable("params", params);
		launch(context, TeamBuyActivity.class, bundle);
		return true;
	}

	public static boolean showPolicyDetail(Context context, String id,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putSerializable("params", params);
		launch(context, ViewPolicyActivity.class, bundle);
		return true;
	}

	public static boolean showCardPackage(Context context,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", params);
		launch(context, CardPackageOrderActivity.class, bundle);
		return true;
	}

	/**
	 * Navigates only while the fair is on; otherwise it shows a toast and returns false.
	 */
	private static boolean go2FairIndex(Context context, HashMap<String, String> params) {
		if(AppUtility.getInstance().isFairOn()){
			launch(context, JyhActivity.class);
			return true;
		}
		ToastUtil.show(context, "当前不是交易会时间，或重新登陆后尝试。");
		return false;
	}

	public static boolean showshop(Context context, HashMap<String, String> params) {
		launch(context, MobileHotActivity.class, params);
		return true;
	}
	/**
	 * Uses the HashMap launch overload, so the parameters arrive as a Serializable extra named
	 * params; the result is always true.
	 */
	public static boolean go2hot(Context context, HashMap<String, String> params) {
		launch(context, MobileHotActivity.class, params);
		return true;
	}

	/**
	 * Tests MainActivity before BaseActivity, so a MainActivity switches tabs in place through
	 * go2Index. Another BaseActivity goes through gotoHomePage, and any other Context does
	 * nothing, yet true is still returned. Callers here pass 0 for main, 1 for hotshop and
	 * hotBrand, and 2 for actzone, fair and integralmallMain.
	 */
	private static boolean go2HomePage(Context context, int index, HashMap<String, String> params) {
		if (context instanceof MainActivity) {
			((MainActivity)context).go2Index(Integer.valueOf(index), params);
		} else if (context instanceof BaseActivity) {
			((BaseActivity)context).gotoHomePage(index, params);
		}
		return true;
	}

    /**
     * The parameters are ignored; TeamBuyActivity receives only the int extra activity set to 2.
     */
    private static boolean go2GiftHome(Context context,
            HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity", 2);
        launch(context, TeamBuyActivity.class, bundle);
        return true;
    }

    private static boolean go2Signdate(Context context,
            HashMap<String, String> params) {
        launch(context, SignActivity.class);
        return true;
    }

    private static boolean go2Comm(Context context,
            HashMap<String, String> params) {
        // content and icons are parallel arrays: entry i of one goes with entry i of the other, so
        // both must keep the same length and order.
        String[] content = new String[]{"我的账户", "佣金查询", "二次充值"};
        Bundle bundle = new Bundle();
        bundle.putStringArray("content", content);
        int[] icons = {R.drawable.wdzh, R.drawable.yjcx, R.drawable.ecxf};
        bundle.putIntArray("icons", icons);
        bundle.putString("title", "财富中心");
        // Runs on the bundle before launch so that whatever it adds is carried along in the
        // extras.
        LoginConfig.setNeedLogin(bundle);
        launch(context, SubTitleActivity.class, bundle);
        return true;
    }

    private static boolean go2Order(Context context,
            HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        // The title comes from a string resource, so it follows the device locale.
        bundle.putString("title", context.getResources().getString(R.string.order_real));
        launch(context, MyOrderActivity.class, bundle);
        return true;
    }

    private static boolean go2Mycollection(Context context,
            HashMap<String, String> params) {
        launch(context, MyAttentionActivity2.class);
        return true;
    }

	private static boolean go2WebView(Context context, String url) {
		// Proceeds when either saved-login preference is set; otherwise it only shows an alert.
		// Both paths return true.
		if (PrefUtility.getBoolean("is_auto_login", false)
				|| PrefUtility.getBoolean("is_save_2", false)) {
			String name = PrefUtility.get("username", "");
			String password = DesEncrypt.decryptDES(
					PrefUtility.get("password", ""),
					"DES_KEY_PLACEHOLDER");
			url = url + "&username=" + name + "&passwd=" + password;
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "报表中心");
			// A BaseActivity launches through its own launch method, and any other Context falls
			// back to startActivity.
			if (context instanceof BaseActivity) {
				((BaseActivity) context).launch(intent);
			} else {
				context.startActivity(intent);
			}
		} else {
			DialogUtil
					.showOkAlertDialog(
							context,
							"您当前状态无法登录到报表中心，请您重新登录时勾选保存密码后重试!",
							null);
		}
		return true;

	}

	private static boolean goLogin(Context context, String lastPath) {
		// A loginshare last path is declined with false; every other login link opens
		// LoginActivity for a result under Constants.REQUEST_LOGIN.
		if (TextUtils.equals(lastPath, "loginshare")) {
			return false;
		}
		LaunchHelper helper = new LaunchHelper(context);
		helper.launchForResult(LoginActivity.class, Constants.REQUEST_LOGIN, null);
		return true;
	}

	private static boolean goCrowdDetail(Context context,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		bundle.putString("h5Url", "/h5/modules/crowd_funding/product_detail.html");
		// convertParams copies the String map into an Object-valued map, which is stored as the
		// init extra; a null map gives a null extra.
		bundle.putSerializable("init", convertParams(params));
		launch(context, WebActivity.class, bundle);
		return true;
	}

	private static boolean goMyCoupon(Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("h5Url", "/h5/modules/coupon/coupon.html");
		launch(context, WebActivity.class, bundle);
		return true;
	}

	private static boolean goMyOrder(Context context) {
		launch(context, MyOrderTypeActivity.class);
		return true;
	}

	private static boolean goMyWealth(Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("h5Url", "/h5/modules/fortune/menu.html");
		launch(context, WebActivity.class, bundle);
		return true;
	}

	private static boolean scanLogin(Context context, String url,
			HashMap<String, String> params) {
		Bundle bundle = new Bundle();
		// ScanLoginActivity receives both the full decoded URL and the parsed parameters, under
		// separate keys.
		bundle.putString("url", url);
		bundle.putSerializable("urlParam", params);
		launch(context, ScanLoginActivity.class, bundle);
		return true;
	}

	private static boolean goGoodsCatalog(Context context,
			HashMap<String, String> params) {
		launch(context, GoodsCatalogActivity.class, params);
		return true;
	}

	private static boolean goSearchH5(Context context,
			HashMap<String, String> params) {
		launch(context, SearchActivityH5.class, params);
		return true;
	}

	private static boolean goSearchIot(Context context, String lastPath,
			HashMap<String, String> params) {
		// Modifies the caller's map in place. When the link had no last path, search_type is the
		// text null, because lastPath came from String.valueOf.
		params.put("search_type", lastPath);
		launch(context, SearchIotActivityH5.class, params);
		return true;
	}

	private static boolean goWofin(Context context, final String url,
			HashMap<String, String> params) {
		// Returns true at once even for a logged-in user, whose page opens only later when the
		// CG0086 callback supplies a key.
		if (AppUtility.getInstance().isLogin()) {
			request0086(context, url);
		} else {
			boolean canUseWithoutLogin = false;
			String nologin = params.get("nologin");
			if (nologin != null) {
				// Boolean.parseBoolean is true only for true in any letter case, so nologin=1 or
				// yes still sends the user to login.
				canUseWithoutLogin = Boolean.parseBoolean(nologin);
			}

			if (canUseWithoutLogin) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				launchForResult(context,
						ViewWebActivity.class, Constants.REQUEST_WEB_VIEW,
						bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("target_url", url);
				launch(context, LoginActivity.class, bundle);
			}
		}

		return true;
	}

	/**
	 * Requests a key from the CG0086 service and, on success, opens the clicked URL with that key
	 * appended. An empty key ends the flow silently, with no page and no message.
	 */
	private static void request0086(final Context context, final String urlClick) {
		JsonService jsonService = new JsonService(context);
		CG0086Request request = new CG0086Request();
		request.setExpandItem("RequestType", "00");

		jsonService.requestCG0086(context, request, true, new JsonService.CallBack<CG0086Response>() {

			@Override
			public void oncallback(CG0086Response t) {
				String key = (String) t.getExpandItem("WoegoKey");
				if (!TextUtils.isEmpty(key)) {
					String url = urlClick;
					// Picks the separator by whether a query already exists: with a key K,
					// a.html?b=1 becomes a.html?b=1&woegoKey=K, while a.html becomes
					// a.html?woegoKey=K.
					if (url.contains("?")) {
						url += "&woegoKey=" + key;
					} else {
						url += "?woegoKey=" + key;
					}
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					launchForResult(context, ViewWebActivity.class, Constants.REQUEST_WEB_VIEW, bundle);
				}
			}
			
			@Override
			public void onErro(GXCHeader header) {
				HandlerErroUtil.showError(context, header, "服务器错误");
			}
			
			// A network failure shows the same generic server-error message as a service error.
			@Override
			protected boolean getNetWorkError() {
				HandlerErroUtil.showError(context, null, "服务器错误");
				return true;
			}
		});
	}

	private static boolean goShopQuotation(Context context,
			HashMap<String, String> params) {
	    Bundle bundle = new Bundle();
	    // Unlike most helpers, this one flattens the parameters into individual string extras, one
	    // per key, rather than one params map extra.
	    putBundle(params, bundle);
		launch(context, ShopQuotationActivity.class, bundle);
		return true;
	}

	private static boolean goParity(Context context) {
		// Passes an empty Bundle, so the activity starts with no extras from the link.
		launch(context, PriceSheetActivity.class, new Bundle());
		return true;
	}

	private static boolean goQuotationShops(Context context) {
		launch(context, ShopQuotationListActivity.class);
		return true;
	}

	private static boolean handleMobileInit(Context context,
			HashMap<String, String> params) {
		// Needs a non-empty shopId; when it is present the whole map, shopId included, is
		// forwarded to the shop page.
		if (params == null || TextUtils.isEmpty(params.get("shopId"))) {
			return false;
		}

		return showShop(context, params);
	}

	private static boolean goViewWeb(Context context, String url,
			HashMap<String, String> params) {
		// title stays null when there are no parameters or no title key, and a null title is still
		// put into the bundle.
		String title = null;
		if (params != null) {
			title = params.get("title");
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		// Woego URLs can be opened without login
		if (CommonUtils.isWoegoUrl(url)) {
			bundle.putBoolean("unlogin", true);
		}
		// Started for a result under Constants.REQUEST_WEB_VIEW, so the calling activity can react
		// when the page closes.
		launchForResult(context, ViewWebActivity.class, Constants.REQUEST_WEB_VIEW, bundle);
		return true;
	}
	
	
	/**
	 * Each launch overload delegates to a new LaunchHelper for the given context rather than
	 * calling startActivity directly.
	 */
	public static void launch(Context context, Class<? extends Activity> activity) {
	    LaunchHelper helper = new LaunchHelper(context);
	    helper.launch(activity);
	}
	
	public static void launch(Context context, 
	        Class<? extends Activity> activity, HashMap<String, String> params) {
	    Intent intent = new Intent(context, activity);
	    // The HashMap is stored as a Serializable extra under params, the same key the
	    // Bundle-based helpers use.
	    intent.putExtra("params", params);
	    LaunchHelper helper = new LaunchHelper(context);
	    helper.launch(intent);
	}
	
	public static void launch(Context context, 
            Class<? extends Activity> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        // A null bundle is allowed and simply starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LaunchHelper helper = new LaunchHelper(context);
        helper.launch(intent);
    }
	
	public static void launchForResult(Context context, 
            Class<? extends Activity> activity, int requestCode, Bundle bundle) {
	    Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LaunchHelper helper = new LaunchHelper(context);
        // Passes the class, the request code and the bundle to LaunchHelper.launchForResult, which
        // starts the activity for a result.
        helper.launchForResult(activity, requestCode, bundle);
    }

    /**
     * Requests CG0033 with no request body and, on success, opens PayWebActivity on the returned
     * pay URL with flag set to true. The error callback is empty, so a failure shows nothing to
     * the user.
     */
    public static void bindBankCard(final Context context) {
        JsonService jsonService = new JsonService(context);
        jsonService.requestCG0033(context, null, true,  new JsonService.CallBack<CG0006Response>() {
            @Override
            public void oncallback(CG0006Response t) {
                Intent intent = new Intent(context, PayWebActivity.class);
                intent.putExtra("payurl", t.getPayUrl());
                intent.putExtra("flag", true);
                if (context instanceof BaseActivity) {
                    ((BaseActivity)context).launch(intent);
                } else {
                    context.startActivity(intent);
                }
            }

            @Override
            public void onErro(GXCHeader header) {
            }
        });
    }
    
    /**
     * A null input gives null back. Otherwise every entry is copied unchanged into a map typed
     * with Object values, which is the form the init extra uses.
     */
    private static HashMap<String, Object> convertParams(HashMap<String, String> oldParams) {
        HashMap<String, Object> params = null;
        if (oldParams != null) {
            params = new HashMap<String, Object>();
            for (String key : oldParams.keySet()) {
                params.put(key, oldParams.get(key));
            }
        }
        return params;
    }
    
    /**
     * Each entry becomes a string extra under the same key, replacing any existing value for that
     * key; a null map leaves the bundle untouched.
     */
    private static void putBundle(Map<String, String> map, Bundle bundle) {
        if (map == null) {
            return;
        }
        for (String key : map.keySet()) {
            bundle.putString(key, map.get(key));
        }
    }
}
