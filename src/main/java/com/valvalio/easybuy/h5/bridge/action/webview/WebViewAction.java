/*
 * Serves the bridge's "webview" module, building a fresh method object for each of five names:
 * open, setting, browser, changeSetting and close; any other name yields null.
 */
package com.valvalio.easybuy.h5.bridge.action.webview;

import com.valvalio.easybuy.h5.bridge.action.BaseAction;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;

public class WebViewAction extends BaseAction {

	@Override
	public String getModuleName() {
		return "webview";
	}

	@Override
	protected ModuleMethod generateMethod(String methodName) {
		switch (methodName) {
		case "open":
			return new WebViewOpenMethod();
		case "setting":
			return new WebViewSettingMethod();
		case "browser":
			return new WebViewBrowserMethod();
		case "changeSetting":
			return new WebViewChangeSettingMethod();
		case "close":
			return new WebViewCloseMethod();
		}
		return null;
	}

}
