/*
 * Handles the bridge "toast" call by showing the request's message as a toast. It reports success
 * at once, without waiting for the toast to disappear.
 */
package com.valvalio.easybuy.h5.bridge.action.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.ToastUtil;

public class DialogToastMethod implements ModuleMethod {
  @Override
  public void exec(Context context, final HRequest request, final ActionCallback callback) {
    final String cbid = request.getCbid();
    final HRequest.Params params = request.getParams();

    String message = params.getMsg();
    // An empty or null message shows nothing, yet success is still reported below.
    if (!TextUtils.isEmpty(message)) {
      ToastUtil.show(context, message);
    }

    // The callback is optional here, and a null one only skips the reply.
    if (callback != null) {
      callback.callback(cbid, true, null, null);
    }
  }

  @Override
  public String getMethodName() {
    return "toast";
  }

}
