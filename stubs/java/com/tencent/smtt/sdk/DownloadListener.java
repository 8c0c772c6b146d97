// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
