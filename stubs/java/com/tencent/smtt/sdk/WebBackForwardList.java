// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.sdk;

/** Copy of the back/forward history, read from Android's android.webkit.WebBackForwardList. */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        android.webkit.WebHistoryItem item = list.getItemAtIndex(index);
        return item == null ? null : new WebHistoryItem(item);
    }
}
