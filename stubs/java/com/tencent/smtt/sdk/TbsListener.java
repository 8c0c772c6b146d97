// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.sdk;

/** Progress of downloading/installing the X5 kernel (never downloaded here, so never called). */
public interface TbsListener {
    void onDownloadFinish(int errorCode);

    void onInstallFinish(int errorCode);

    void onDownloadProgress(int progress);
}
