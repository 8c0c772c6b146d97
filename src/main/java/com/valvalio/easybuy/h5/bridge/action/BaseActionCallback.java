/*
 * Delivers bridge results to the page through BridgeWebView.loadJScript, passing a script function
 * name, a key and a JSON payload; a missing webview turns both methods into silent no-ops. Direct
 * replies are keyed by callback id, and event replies by event name.
 */
package com.valvalio.easybuy.h5.bridge.action;

import com.valvalio.easybuy.h5.bridge.BridgeWebView;
import com.valvalio.easybuy.h5.bridge.json.HResponse;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseActionCallback implements ActionCallback {

    private BridgeWebView webview;

    public BaseActionCallback(BridgeWebView webview) {
        this.webview = webview;
    }

    @Override
    public void callback(String cbid, boolean success, String error, Object data) {
        if (webview == null) {
            return;
        }
        // A cbid that StringUtil.isNullString flags gets no reply at all, even for an error
        // result.
        if (!StringUtil.isNullString(cbid)) {
            HResponse response = new HResponse();
            response.setSuccess(success);
            response.setData(data);
            response.setError(error);
            webview.loadJScript("callback", cbid, new JsonConverter().writeObjectToJsonString(response));
        }
    }

    @Override
    public void publish(String eventName, String cacheId, boolean success, String error, Object data) {
        if (webview == null) {
            return;
        }
        HResponse response = new HResponse();
        response.setSuccess(success);
        response.setData(data);
        response.setError(error);
        // The response is serialized first and stored as a string under data, then the whole map
        // is serialized again, so data arrives as JSON text nested inside JSON.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cacheId", cacheId);
        map.put("data", new JsonConverter().writeObjectToJsonString(response));
        webview.loadJScript("publish", eventName, new JsonConverter().writeObjectToJsonString(map));
    }
}
