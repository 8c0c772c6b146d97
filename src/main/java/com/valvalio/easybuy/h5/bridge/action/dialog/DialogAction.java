/*
 * Maps the "dialog" bridge module's method names to handlers, creating a new handler for "alert",
 * "confirm" or "toast" on every lookup; any other name yields null, so the caller gets no method.
 */
package com.valvalio.easybuy.h5.bridge.action.dialog;

import com.valvalio.easybuy.h5.bridge.action.BaseAction;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;

public class DialogAction extends BaseAction {
  @Override
  public String getModuleName() {
    return "dialog";
  }

  @Override
  protected ModuleMethod generateMethod(String methodName) {
    switch (methodName) {
    //alert
    case "alert":
      return new DialogAlertMethod();
    // confirm
    case "confirm":
      return new DialogConfirmMethod();
    // toast
    case "toast":
      return new DialogToastMethod();
    default:
      break;
    }

    return null;
  }

}
