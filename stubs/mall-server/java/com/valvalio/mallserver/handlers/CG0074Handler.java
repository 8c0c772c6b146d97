// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0074Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0074 – what the crowd-funding final-payment form starts from: the identity, invoices and invoice
 * receiver the user has on file.
 */
public class CG0074Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0074Response rsp = new CG0074Response();
        rsp.setIdententy(user.identity);
        rsp.setChnlInvoiceTaker(CG0043Handler.taker(data, user));
        rsp.setChnlCommonInvoiceVO(CG0048Handler.common(CG0043Handler.invoice(data, user, "common")));
        rsp.setChnlInvoiceTaxVO(CG0048Handler.tax(CG0043Handler.invoice(data, user, "tax")));
        return rsp;
    }
}
