// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;

/**
 * cg0090 – may the account expand.StaffId apply to change its bound phone: yes for a live account.
 */
public class CG0090Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0089Handler.staff(call);
        return new CGBASISResponse();
    }
}
