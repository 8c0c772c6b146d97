// Stand-in for the QQ open SDK (Tencent open_sdk, com.tencent.tauth): not served by any package registry
// reachable here. No QQ app or sign-in exists here: QQ counts as not installed and every share is cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Entry of the QQ SDK. */
public class Tencent {
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** 是否安装了QQ: never, here. */
    public boolean isQQInstalled(Context context) {
        return false;
    }

    /** Without QQ the share cannot happen: the listener hears onCancel(). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Hands a QQ activity result to the listener. No QQ answers here, so it is always a cancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
