/*
 * Handles the webview "close" call by sending a back press to the hosting activity, with the same
 * effect as the user pressing back.
 */
package com.valvalio.easybuy.h5.bridge.action.webview;

import android.app.Activity;
import android.content.Context;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;

public class WebViewCloseMethod implements ModuleMethod {

	@Override
	public void exec(Context context, HRequest request, ActionCallback callback) {
		// No callback is sent in any case, including a null request or a context that is not an
		// activity.
		if (request == null) {
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.onBackPressed();
		}
	}

	@Override
	public String getMethodName() {
		return "close";
	}

}
