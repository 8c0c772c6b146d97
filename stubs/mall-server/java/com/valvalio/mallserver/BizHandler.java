// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * The handler of one business code. Returns the reply body (its class is the app's callback type);
 * throws BizException for a business error.
 */
public interface BizHandler {

    GXCBody handle(BizCall call) throws BizException;
}
