// Stand-in for the QQ open SDK (Tencent open_sdk, com.tencent.tauth): not served by any package registry
// reachable here. QQ counts as installed; it shares nothing and ends every share as cancelled.
package com.tencent.tauth;

/** Why a QQ call failed. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
