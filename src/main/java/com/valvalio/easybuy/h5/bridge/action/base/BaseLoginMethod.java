/*
 * Opens the login screen for the H5 page's login call. When the request carries a url, a webview
 * open request that reuses the same cbid and params is packed into the launch bundle as h5_target;
 * otherwise the page is answered at once.
 */
package com.valvalio.easybuy.h5.bridge.action.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.LaunchHelper;

/**
 * <p>Title: 方法扩展<／p>
 * <p>Description: 弹出界面的登录，如果target有值，则打开这个target<／p>
 */
public class BaseLoginMethod implements ModuleMethod {

    @Override
    public String getMethodName() {
        return "login";
    }

    @Override
    public void exec(Context context, HRequest h5Request, ActionCallback webView) {
        HRequest.Params params = h5Request.getParams();
        Bundle bundle = null;
        if (params != null &&
                !TextUtils.isEmpty(params.getUrl())) {
            bundle = new Bundle();
            HRequest h5Target = new HRequest();
            h5Target.setCbid(h5Request.getCbid());
            h5Target.setModule("webview");
            h5Target.setMethod("open");
            h5Target.setParams(params);
            bundle.putSerializable("h5_target", h5Target);
        }
        LaunchHelper helper = new LaunchHelper(context);
        // An Activity context can receive a result under Constants.REQUEST_LOGIN, while any other
        // context gets a plain launch.
        if (context instanceof Activity) {
            helper.launchForResult(LoginActivity.class, Constants.REQUEST_LOGIN, bundle);
        } else {
            helper.launch(LoginActivity.class, bundle);
        }
        // Only the no-target case replies here; with a target the cbid travels inside h5_target
        // and this method sends no reply.
        if (bundle == null) {
            webView.callback(h5Request.getCbid(), true, "", null);
        }
    }
}
