/*
 * Handles the webview "changeSetting" call, which toggles the hosting page's title bar and right
 * button from a list of navigation entries. Entries are applied in list order, so a later entry of
 * the same type overrides an earlier one, and success is reported after the whole list.
 */
package com.valvalio.easybuy.h5.bridge.action.webview;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.h5.bridge.json.Navigation;

import java.util.List;

public class WebViewChangeSettingMethod implements ModuleMethod {

	@Override
	public void exec(Context context, HRequest request, ActionCallback callback) {
		if (request == null || request.getParams() == null || request.getParams().getNavigation() == null) {
			callback.callback(request.getCbid(), false, "params为null或navigation为null...", null);
			return;
		}
		List<Navigation> navigations = request.getParams().getNavigation();
		for (int i = 0; i < navigations.size(); i++) {
			Navigation navigation = navigations.get(i);
			// Only the "right" and "title" item types have an effect; other types are skipped, and
			// nothing changes unless the context is a WebActivity.
			if (TextUtils.equals(navigation.getItemType(), "right")) {
				if (context instanceof WebActivity) {
					WebActivity a = (WebActivity) context;
					a.showRightButton(!navigation.isHidden());
				}
			} else if (TextUtils.equals(navigation.getItemType(), "title")) {
				if (context instanceof WebActivity) {
					WebActivity a = (WebActivity) context;
					// The title is set before visibility, so a hidden title bar still takes the
					// new text.
					a.setTitle(navigation.getTitle());
					a.showTitleBar(!navigation.isHidden());
				}
			}

		}
		callback.callback(request.getCbid(), true, null, null);
	}

	@Override
	public String getMethodName() {
		return "changeSetting";
	}

}
