// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

/** Checks for an X5 kernel to download. There is no kernel to fetch here: the system WebView is used. */
public class TbsDownloader {
    /** 是否下载海外版内核 */
    public static final boolean DOWNLOAD_OVERSEA_TBS = false;

    public static boolean needDownload(Context context, boolean isOversea) {
        return false;
    }
}
