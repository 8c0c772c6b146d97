/*
 * Bridge method that shows a two-button native confirm dialog for an H5 request and answers
 * through the callback with the request's cbid, so the page can match the answer to its call.
 * Nothing is sent until the user presses one of the buttons.
 */
package com.valvalio.easybuy.h5.bridge.action.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.DialogAnotherUtil;

/**
 * 确认框：确定时回调成功，取消时回调失败（error 为 "cancel"）
 */
public class DialogConfirmMethod implements ModuleMethod {

  @Override
  public void exec(Context context, final HRequest request, final ActionCallback callback) {
    final String cbid = request.getCbid();
    final HRequest.Params params = request.getParams();

    // Params must be present; a request without them throws NullPointerException here, before any
    // dialog appears.
    String title = params.getTitle();

    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        callback.callback(cbid, true, null, null);
      }
    };

    DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        callback.callback(cbid, false, "cancel", null);
      }
    };

    // An empty or null title falls back to the default; the message is passed on unchanged, even
    // when it is null.
    DialogAnotherUtil.showCustomAlertDialogWithMessage(context, TextUtils.isEmpty(title) ? "提示" : title,
        params.getMsg(), "确定", "取消", positiveClickListener, negativeClickListener);
  }

  @Override
  public String getMethodName() {
    return "confirm";
  }

}
