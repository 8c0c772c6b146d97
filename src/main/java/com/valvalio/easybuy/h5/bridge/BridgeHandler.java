/*
 * Handles one bridge call's data and answers through the given callback.
 */
package com.valvalio.easybuy.h5.bridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
