// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any package registry reachable
// here. No Weibo app or sign-in exists here: Weibo counts as not installed and every share is cancelled.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo sAuthInfo;

    /** 注册应用信息 */
    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }

    /** 是否安装了微博客户端: never, here. */
    public static boolean isWbInstall(Context context) {
        return false;
    }
}
