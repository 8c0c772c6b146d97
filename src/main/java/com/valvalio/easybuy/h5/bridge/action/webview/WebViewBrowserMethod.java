/*
 * Handles the webview "browser" call by passing the page's url to the promotion parser and then
 * reporting success, without waiting for any result from the parser.
 */
package com.valvalio.easybuy.h5.bridge.action.webview;

import android.content.Context;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.PromotionParseUtil;

public class WebViewBrowserMethod implements ModuleMethod {

	@Override
	public void exec(Context context, HRequest request, ActionCallback callback) {
		if (request == null || request.getParams() == null) {
			callback.callback(request.getCbid(), false, "params为null...", null);
			return;
		}
		// Unlike the open method, this makes no scheme check, so every url goes to the parser.
		PromotionParseUtil.parsePromotionUrl(context, request.getParams().getUrl());
		callback.callback(request.getCbid(), true, null, null);
	}

	@Override
	public String getMethodName() {
		return "browser";
	}

}
