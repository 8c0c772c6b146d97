/*
 * Callback through which a bridge web view's owner decides on each URL it navigates to.
 */
package com.valvalio.easybuy.h5.bridge;

import com.tencent.smtt.sdk.WebView;

public interface OverrideUrlListener {

    public boolean onOverrideUrl(WebView view, String url);
}
