// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0098Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;

/**
 * cg0098 – lottery link for a logged-in user (empty = nothing shown).
 */
public class CG0098Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        call.requireUser();
        String url = call.data().meta.lotteryUrl;
        CG0098Response rsp = new CG0098Response();
        rsp.setTurnLuckUrl(url == null ? "" : call.url(url));
        return rsp;
    }
}
