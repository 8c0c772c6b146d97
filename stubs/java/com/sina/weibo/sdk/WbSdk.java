// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any package registry reachable
// here. Weibo counts as installed; it shares nothing and ends every share as cancelled.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo sAuthInfo;

    /** 注册应用信息 */
    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }

    /** 是否安装了微博客户端: the stand-in counts as installed. */
    public static boolean isWbInstall(Context context) {
        return true;
    }
}
