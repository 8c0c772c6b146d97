// Stand-in for the QQ open SDK (Tencent open_sdk, com.tencent.tauth): not served by any package registry
// reachable here. QQ counts as installed; it shares nothing and ends every share as cancelled.
package com.tencent.tauth;

/** Result of a QQ share / sign-in. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
