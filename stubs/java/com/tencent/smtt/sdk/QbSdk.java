// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Set-up of the X5 environment. No X5 kernel exists here, so the set-up reports at once that the kernel
 * init is done and that the X5 view is not in use (false: WebViews use the system kernel), as the SDK
 * does when it falls back to the system WebView.
 */
public class QbSdk {
    private static TbsListener tbsListener;

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
