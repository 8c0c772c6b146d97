// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0058Request;
import com.valvalio.gx.mapp.model.rsp.CG0058Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0058 – binds a new phone to the user: the SMS code sent to that new number (tocken, inputSecurityCode).
 */
public class CG0058Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0058Request req = call.body(CG0058Request.class);
        MallData.Sms sms = CG0046Handler.verify(call, req.getTocken(), req.getInputSecurityCode(), req.getPhone());
        sms.used = true;
        user.phone = req.getPhone();
        return new CG0058Response();
    }
}
