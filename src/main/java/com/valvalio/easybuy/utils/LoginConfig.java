/*
 * Decides whether opening a screen or an H5 page requires a signed-in user, and rewrites intents
 * for the shop detail screen into intents for the web container. needLogin checks an explicit
 * boolean extra first and then matches the intent's target class name against a fixed activity
 * list. h5NeedLogin does substring matching of a URL against a list of H5 paths. setNeedLogin sets
 * the extra that needLogin reads. convertTargetIntent builds the replacement intent through
 * getInitParams and convert2H5.
 */
package com.valvalio.easybuy.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.easybuy.activity.CardPackageOrderActivity;
import com.valvalio.easybuy.activity.CartActivity;
import com.valvalio.easybuy.activity.ChangePasswdActivity;
import com.valvalio.easybuy.activity.FeedBackActivity;
import com.valvalio.easybuy.activity.JyhActivity;
import com.valvalio.easybuy.activity.LocationRecActivity;
import com.valvalio.easybuy.activity.MessageCenerActivity;
import com.valvalio.easybuy.activity.MessageListActivity;
import com.valvalio.easybuy.activity.MessageSettingActivity;
import com.valvalio.easybuy.activity.MyAttentionActivity2;
import com.valvalio.easybuy.activity.MyCouponActivity;
import com.valvalio.easybuy.activity.MyEvaluatActivity;
import com.valvalio.easybuy.activity.MyOrderActivity;
import com.valvalio.easybuy.activity.MyOrderTypeActivity;
import com.valvalio.easybuy.activity.RecentsActivity;
import com.valvalio.easybuy.activity.ScanLoginActivity;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.activity.ShowDataInfoActivity;
import com.valvalio.easybuy.activity.SignActivity;
import com.valvalio.easybuy.activity.StockInActivity;
import com.valvalio.easybuy.activity.TeamBuyActivity;
import com.valvalio.easybuy.activity.UserInfoActivity;
import com.valvalio.easybuy.activity.ViewPointActivity;
import com.valvalio.easybuy.h5.bridge.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginConfig {

    /**
     * Key of the boolean extra that setNeedLogin writes and needLogin reads.
     */
    public static final String EXTRA_NEEDLOGIN = "needLogin";

    /**
     * Matched against the intent's component by fully qualified class name, so only these exact
     * classes count.
     */
    private static final Class<?>[] LoginActivityList = new Class<?>[]{JyhActivity.class, TeamBuyActivity.class, MyOrderTypeActivity.class,
            MyOrderActivity.class, ViewPointActivity.class, MyCouponActivity.class, MyAttentionActivity2.class, RecentsActivity.class,
            MyEvaluatActivity.class, ShowDataInfoActivity.class, UserInfoActivity.class, LocationRecActivity.class, ChangePasswdActivity.class, MessageSettingActivity.class,
            FeedBackActivity.class, MessageCenerActivity.class, MessageListActivity.class, StockInActivity.class,  SignActivity.class,
            CardPackageOrderActivity.class,CartActivity.class,ScanLoginActivity.class};

    /**
     * Path fragments matched with contains, so any host or query string still matches; for example
     * ".../h5/modules/coupon/coupon.html?id=3" needs login.
     */
    private static final String[] H5LoginList = new String[]{"/h5/modules/msg/sum.html",
            "/h5/modules/preorder/balance.html",
            "/h5/modules/member/rebate.html",
            "/h5/modules/credit/credit.html",
            "/h5/modules/coupon/coupon.html",
            "/h5/modules/fortune/menu.html",
            "/h5/modules/comment/list.html",
            "/h5/modules/member/menu.html",
            "/h5/modules/crowd_funding/product_detail.html",
            "/h5/modules/msg/setting.html",
            "/h5/modules/discover/credit.shop.html"
    };


    /**
     * A null intent returns false. An intent with no explicit component returns false unless the
     * extra flag is set.
     */
    public static boolean needLogin(Intent i) {
        if (i == null) return false;

        // The flag wins over the class list; a missing flag reads as false.
        if (i.getBooleanExtra(EXTRA_NEEDLOGIN, false)) {
            return true;
        } else {
            ComponentName cn = i.getComponent();
            if (cn == null) return false;

            String targetActivity = cn.getClassName();
            for (Class<?> clazz : LoginActivityList) {
                if (TextUtils.equals(targetActivity, clazz.getName())) {
                    return true;
                }
            }
            return false;
        }
    }


    public static boolean h5NeedLogin(String h5Url){
        // Scans the list in order and returns on the first fragment found in the URL.
        for(String h : H5LoginList){
            if(h5Url.contains(h)){
                return true;
            }
        }
        return false;
    }

    public static void setNeedLogin(Intent i) {
        i.putExtra(EXTRA_NEEDLOGIN, true);
    }

    public static void setNeedLogin(Bundle b){
        b.putBoolean(EXTRA_NEEDLOGIN, true);
    }

    /**
     * Only intents aimed at ShopDetailActivity are rewritten. Any other intent, or one with no
     * component, is returned as the same object.
     */
    public static Intent convertTargetIntent(Context c, Intent i) {
        ComponentName cn = i.getComponent();
        if (cn != null && cn.getClassName() != null) {
            String targetActivity = cn.getClassName();
            // The empty Bundle lets the shop branch run when the intent carries no extras.
            Bundle extras = i.getExtras() != null ? i.getExtras() : new Bundle();
            if (TextUtils.equals(targetActivity, ShopDetailActivity.class.getName())) {

                // The "params" extra is read as a string map. Its shopId entry is lifted to a
                // top-level "shopId" extra, so params {shopId=12} yields extras shopId "12".
                Map<String, String> shopIdMap = (Map<String, String>) extras.get("params");
                if (null != shopIdMap) {
                    String shopId = shopIdMap.get("shopId");
                    if (!TextUtils.isEmpty(shopId)) {
                        extras.putString("shopId", shopId);
                    }
                }
                // getInitParams runs after the shopId copy, so the init map also contains shopId.
                return convert2H5(c, "/h5/modules/shop/detail.html", getInitParams(extras), extras);
            } else {
                return i;
            }
        } else {
            return i;
        }
    }

    /**
     * Shallow copy of every bundle entry into a map; a null bundle gives an empty map.
     */
    private static HashMap<String, Object> getInitParams(Bundle extras) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * The web intent carries the map under "init", the path under "h5Url", and the same extras
     * again as top-level extras.
     */
    private static Intent convert2H5(Context c, String h5url, HashMap<String, Object> initParams, Bundle extras) {
        Intent result = new Intent(c, WebActivity.class);
        result.putExtra("init", initParams);
        result.putExtra("h5Url", h5url);
        result.putExtras(extras);
        return result;
    }
}
