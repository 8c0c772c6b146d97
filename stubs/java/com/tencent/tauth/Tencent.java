// Stand-in for the QQ open SDK (Tencent open_sdk, com.tencent.tauth): not served by any package registry
// reachable here. QQ counts as installed; it shares nothing and ends every share as cancelled.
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

    /** 是否安装了QQ: the stand-in counts as installed. */
    public boolean isQQInstalled(Context context) {
        return true;
    }

    /** Shares nothing: the listener hears onCancel(), as when the user backs out of QQ. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Hands a QQ activity result to the listener: always a cancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
