// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0033 – the bank-card binding page for the user. The bank's binding service is not rebuilt: payUrl names
 * the plain page /bindCard.html of the seed's webPages, which binds nothing; the query after "?" is the
 * form PayWebActivity posts to it.
 */
public class CG0033Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0006Response rsp = new CG0006Response();
        rsp.setPayUrl(call.url("/bindCard.html") + "?usercode=" + user.usercode);
        return rsp;
    }
}
