// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.sdk;

/** As in the SDK, X5's ValueCallback is Android's, so it can be handed straight to android.webkit. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
