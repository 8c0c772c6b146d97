// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0006Request;
import com.valvalio.gx.mapp.model.rsp.CG0006Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0006 – where to pay orders that wait for payment: the cashier address of this server
 * (…/mapp/cashier.do?orderIds=A,B), whose query the app posts as the form (see pages/CashierPage).
 */
public class CG0006Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0006Request req = call.body(CG0006Request.class);
        if (req.getOrderList() == null || req.getOrderList().isEmpty()) {
            throw BizException.badRequest("缺少订单号");
        }
        StringBuilder ids = new StringBuilder();
        for (String id : req.getOrderList()) {
            if (!"01".equals(CG0016Handler.order(call, user, id).status)) {
                throw BizException.refused("订单" + id + "不是待付款订单");
            }
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        CG0006Response rsp = new CG0006Response();
        rsp.setPayUrl(call.url("/mapp/cashier.do?orderIds=" + ids));
        return rsp;
    }
}
