/*
 * Handles the webview "setting" call, which sets up the hosting page's right button from each
 * navigation entry in turn and loads each entry's icon from the bundled H5 files. Each entry is
 * passed to setRightButton in list order, and success is reported after the whole list.
 */
package com.valvalio.easybuy.h5.bridge.action.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvalio.easybuy.h5.bridge.UpdateH5Utilts;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.h5.bridge.json.Navigation;
import com.valvalio.easybuy.utils.LogUtil;

import java.io.FileInputStream;
import java.util.List;

public class WebViewSettingMethod implements ModuleMethod {

	@Override
	public void exec(Context context, HRequest request, ActionCallback callback) {
		if (request == null || request.getParams() == null || request.getParams().getNavigation() == null) {
			callback.callback(request.getCbid(), false, "params为null或navigation为null...", null);
			return;
		}
		List<Navigation> navigations = request.getParams().getNavigation();
		for (int i = 0; i < navigations.size(); i++) {
			Navigation navigation = navigations.get(i);
			Bitmap bitmap = null;
			if(navigation.getIcon() != null) {
				try {
					String iconPath = UpdateH5Utilts.getH5Path() + navigation.getIcon().substring(5, navigation.getIcon().length());
					// try-with-resources closes the stream after decoding, even when decoding
					// throws.
					try (FileInputStream in = new FileInputStream(iconPath)) {
						bitmap = BitmapFactory.decodeStream(in);
					}
				} catch (Exception e) {
					LogUtil.e("设置图标出错..." + e);
					e.printStackTrace();
				}
			}
			if (context instanceof WebActivity) {
				WebActivity a = (WebActivity) context;
				a.setRightButton(bitmap, navigation.getTitle(), navigation.getOnclick());
			}
		}
		callback.callback(request.getCbid(), true, null, null);
	}

	@Override
	public String getMethodName() {
		return "setting";
	}

}
