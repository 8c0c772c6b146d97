/*
 * Maps the "net" bridge module's method names to handlers for "api", "fileApi", "http" and
 * "download", creating a new handler on every lookup; unknown names yield null.
 */
package com.valvalio.easybuy.h5.bridge.action.net;

import com.valvalio.easybuy.h5.bridge.action.BaseAction;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;

public class NetAction extends BaseAction {
  @Override
  public String getModuleName() {
    return "net";
  }

  @Override
  protected ModuleMethod generateMethod(String methodName) {
    switch (methodName) {
    case "api":
      return new NetApiMethod();
    case "fileApi":
      return new NetFileApiMethod();
    case "http":
      return new NetHttpMethod();
    case "download":
      return new NetDownloadMethod();
    default:
      break;
    }

    return null;
  }

}
