/*
 * Routes a JSON request from the H5 page to a native handler: the text is parsed into an HRequest,
 * its module name selects one of a fixed set of Module objects, and that module builds the
 * ModuleMethod that runs the request. The modules live in a static list that is filled on the
 * first lookup and kept for the life of the process. When a callback is given, each lookup failure
 * is answered through it with success false.
 */
package com.valvalio.easybuy.h5.bridge.action;

import android.content.Context;

import com.valvalio.easybuy.h5.bridge.action.base.BaseModuleAction;
import com.valvalio.easybuy.h5.bridge.action.datetimepicker.DatetimePickerAction;
import com.valvalio.easybuy.h5.bridge.action.dialog.DialogAction;
import com.valvalio.easybuy.h5.bridge.action.net.NetAction;
import com.valvalio.easybuy.h5.bridge.action.storage.StorageAction;
import com.valvalio.easybuy.h5.bridge.action.webview.WebViewAction;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HActionHandler {
    private static final List<Module> modules;

    static {
        modules = new ArrayList<Module>();
    }

    /**
     * Fills the list only while it is empty, so repeated calls, including the one inside every
     * getModule, add no duplicates.
     */
    public static void init() {
        if (modules.isEmpty()) {
            modules.add(new NetAction());
            modules.add(new BaseModuleAction());
            modules.add(new WebViewAction());
            modules.add(new StorageAction());
            modules.add(new DialogAction());
            modules.add(new DatetimePickerAction());
        }
    }

    public static Module getModule(String moduleName) {
        if (StringUtil.isEmpty(moduleName)) {
            return null;
        }
        init();
        Module result = null;
        // Linear scan; the first module whose getModuleName equals the requested name wins.
        for (Module module : modules) {
            if (moduleName.equals(module.getModuleName())) {
                result = module;
                break;
            }
        }
        return result;
    }

    /**
     * A null context is only logged, and no reply goes to the page.
     */
    public static void executeH5Request(Context context, String h5Request, ActionCallback webView) {
        if (context == null) {
            LogUtil.w("executeH5Request: context is null!");
            return;
        }
        executeH5Request(context, new JsonConverter().readJsonStringToObject(h5Request, HRequest.class), webView);
    }

    /**
     * Lookup failures are answered with the request's cbid and a fixed message; a null request,
     * such as a parse that yielded nothing, is answered with a null cbid.
     */
    public static void executeH5Request(Context context, HRequest h5Request, ActionCallback webView) {
        if (h5Request != null) {
            Module module = getModule(h5Request.getModule());
            if (module != null) {
                ModuleMethod method = module.getMethod(h5Request.getMethod());
                if (method != null) {
                    method.exec(context, h5Request, webView);
                } else {
                    if (webView != null) {
                        webView.callback(h5Request.getCbid(), false, "Module method not found.", null);
                    }
                }
            } else {
                if (webView != null) {
                    webView.callback(h5Request.getCbid(), false, "Module not found.", null);
                }
            }
        } else {
            LogUtil.e("prompt的JSON解析失败");
            if (webView != null) {
                webView.callback(null, false, "prompt的JSON解析失败.", null);
            }
        }
    }
}
