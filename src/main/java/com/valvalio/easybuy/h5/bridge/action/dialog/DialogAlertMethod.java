/*
 * Handles the bridge "alert" call by showing a one-button dialog with the request's title and
 * message. It answers the page only when the user presses that button.
 */
package com.valvalio.easybuy.h5.bridge.action.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.DialogAnotherUtil;

public class DialogAlertMethod implements ModuleMethod {

  @Override
  public void exec(Context context, final HRequest request, final ActionCallback callback) {
    final String cbid = request.getCbid();
    final HRequest.Params params = request.getParams();

    String title = params.getTitle();

    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Runs only from the positive button, so the page's pending call identified by cbid stays
        // open until the user dismisses the dialog.
        callback.callback(cbid, true, null, null);
      }
    };

    // A null or empty title falls back to the default title string, while the message is passed
    // through unchanged.
    DialogAnotherUtil.showOkAlertDialog(context, TextUtils.isEmpty(title) ? "提示" : title,
        params.getMsg(), positiveClickListener);
  }

  @Override
  public String getMethodName() {
    return "alert";
  }

}
