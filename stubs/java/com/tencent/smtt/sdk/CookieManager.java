// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.sdk;

/** The cookies of the WebViews: those of Android's android.webkit.CookieManager. */
public class CookieManager {
    private static CookieManager instance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        android.webkit.CookieManager.getInstance().removeAllCookies(callback);
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }
}
