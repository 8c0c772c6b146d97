// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0046Request;
import com.valvalio.gx.mapp.model.rsp.CG0046Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;

/**
 * cg0047 – checks an SMS code (CG0046Request: phoneNo, lastTocken, inputSecurityCode) without spending it.
 */
public class CG0047Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0046Request req = call.body(CG0046Request.class);
        CG0046Handler.verify(call, req.getLastTocken(), req.getInputSecurityCode(), req.getPhoneNo());
        CG0046Response rsp = new CG0046Response();
        rsp.setTocken(req.getLastTocken());
        return rsp;
    }
}
