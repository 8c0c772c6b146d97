// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any package registry reachable
// here. Weibo counts as installed; it shares nothing and ends every share as cancelled.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Shares to Weibo from an activity. */
public class WbShareHandler {
    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    /** 注册到微博客户端 */
    public boolean registerApp() {
        return true;
    }

    /** Hands the Weibo client's answer to the callback: always a cancel. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareCancel();
        }
    }

    /**
     * 分享到微博客户端. Shares nothing: the share is cancelled at once, and an activity that is the
     * WbShareCallback hears onWbShareCancel(), as it would after the client's answer.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (mActivity instanceof WbShareCallback) {
            ((WbShareCallback) mActivity).onWbShareCancel();
        }
    }
}
