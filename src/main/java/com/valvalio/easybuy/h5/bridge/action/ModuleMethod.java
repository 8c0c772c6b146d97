/*
 * One bridge call: exec runs the request and reports back through the ActionCallback.
 */
package com.valvalio.easybuy.h5.bridge.action;

import android.content.Context;

import com.valvalio.easybuy.h5.bridge.json.HRequest;

/**
 * <p>Title: 方法接口<／p>
 */
public interface ModuleMethod {
    public String getMethodName();

    public void exec(Context context, HRequest h5Request, ActionCallback webView);
}
