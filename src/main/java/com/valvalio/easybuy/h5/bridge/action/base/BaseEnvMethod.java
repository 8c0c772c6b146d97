/*
 * Answers the base module's env call by returning one environment value, chosen by the request's
 * path, under the key value. Fixed keys give the OS, device id, OS, app and H5 versions, the local
 * H5 path and the API URL; paths beginning with userInfo read the cached login JSON instead.
 * Values pass through JsonConverter before sending, except the whole login JSON, which is sent as
 * stored.
 */
package com.valvalio.easybuy.h5.bridge.action.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valvalio.easybuy.h5.bridge.ConfigHelper;
import com.valvalio.easybuy.h5.bridge.UpdateH5Utilts;
import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.H5Config;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CacheUtility;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.JsonPathUtil;
import com.valvalio.easybuy.utils.PrefUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title:获取环境变量
 * <p>Description: 方法名env</p>
 */
public class BaseEnvMethod implements ModuleMethod {
    /**
     * Serves both as the prefix for login-data paths and as the exact path that returns the whole
     * login JSON.
     */
    private static final String USERINFO = "userInfo";

    @Override
    public String getMethodName() {
        return "env";
    }

    @Override
    public void exec(Context context, HRequest h5Request, ActionCallback webView) {
        boolean result = true;
        Map<String, Object> map = new HashMap<String, Object>();
        // A null params object or any error inside getEnv is caught here, so the reply still goes
        // out, with success false and no value key.
        try {
            map.put("value", getEnv(context, h5Request.getParams().getPath()));
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        if (webView != null) {
            webView.callback(h5Request.getCbid(), result, null, map);
        }
    }

    private String getEnv(Context context, String path) {
        String envValue = "";
        // Unknown paths fall through the switch with an empty string, which is still serialized;
        // only a null path returns a raw empty string.
        if (path == null) {
            return "";
        }
        switch (path) {
            case "deviceId":
                envValue = PrefUtility.getAndroidId();
                break;
            case "os":
                envValue = "android";
                break;
            case "osv":
                envValue = Build.VERSION.RELEASE;
                break;
            case "appv":
                envValue = Helper.getVersionName(context);
                break;
            case "h5v":
                H5Config h5Config = ConfigHelper.getConfig(context);
                if (h5Config != null) {
                    envValue = h5Config.getVersion();
                }
                break;
            case "localPath":
                envValue = UpdateH5Utilts.getH5Path();
                break;
            case "apiUrl":
                envValue = RequestURL.getURL();
                break;
            default:
                break;
        }
        // Checked after the switch, so a userInfo path discards whatever the switch set.
        if (path.startsWith(USERINFO)) {
            envValue = getUserInfo(path);
        } else {
            envValue = stringify(envValue);
        }
        return envValue;
    }

    /**
     * 获取用户信息
     */
    private String getUserInfo(String path) {
        String envValue = null;
        // With no login info the result stays null, so the page gets a null value.
        if (AppUtility.getInstance().getLoginInfo() != null) {
            if (TextUtils.equals(path, USERINFO)) {
                envValue = CacheUtility.getLoginInfoJson();
            } else {
                // skip the "userInfo." prefix
                String subPath = path.substring(9);
                // For example, userInfo.expand.isLogin leaves expand.isLogin, which JsonPathUtil
                // looks up inside the login JSON; the found value is then serialized like the
                // other env values.
                envValue = stringify(new JsonPathUtil(CacheUtility.getLoginInfoJson()).getValue(subPath));
            }
        }
        return envValue;
    }

    /**
     * 字符串化结果
     */
    private String stringify(String str) {
        return new JsonConverter().writeObjectToJsonString(str);
    }

    private HRequest testUserInfo() {
        HRequest test = testBase();
        HRequest.Params params = test.getParams();
        params.setPath("userInfo.sessionId");
        params.setPath("userInfo.expand.isLogin");
        return test;
    }

    private HRequest testBase() {
        HRequest test = new HRequest();
        HRequest.Params params2 = test.new Params();
        test.setParams(params2);
        return test;
    }
}
