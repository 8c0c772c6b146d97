// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0160Request;
import com.valvalio.gx.mapp.model.rsp.CG0160Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0160 – may this order be paid offline (a voucher)? Only an order waiting for payment that allows it.
 */
public class CG0160Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData.Order o = CG0016Handler.order(call, user, call.body(CG0160Request.class).getOrderId());
        CG0160Response rsp = new CG0160Response();
        rsp.setCanPay("01".equals(o.status) && o.offlineFlag);
        rsp.setResultMsg(rsp.getCanPay() ? null : "该订单不支持线下支付");
        return rsp;
    }
}
