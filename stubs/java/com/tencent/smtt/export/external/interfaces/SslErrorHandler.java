// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

/** Decides a page load that hit an SSL error; WebViewClient's default cancels it. */
public interface SslErrorHandler {
    void cancel();
}
