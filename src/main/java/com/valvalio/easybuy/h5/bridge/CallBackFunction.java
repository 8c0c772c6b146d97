/*
 * Receives the result string that a handled bridge call sends back.
 */
package com.valvalio.easybuy.h5.bridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
