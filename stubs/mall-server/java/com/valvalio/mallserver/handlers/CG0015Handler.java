// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0015Request;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0015 – confirm receipt of a sent order (04, 05), or of some of its sub-orders (subOrderIds): they become
 * received (06); the order does once all of its goods are, and may then be evaluated.
 */
public class CG0015Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0015Request req = call.body(CG0015Request.class);
        MallData.Order o = CG0016Handler.order(call, user, req.getOrderId());
        if (!"04".equals(o.status) && !"05".equals(o.status)) {
            throw BizException.refused("订单当前状态不能确认收货");
        }
        boolean all = true;
        for (MallData.OrderItem i : o.items) {
            if (req.getSubOrderIds() == null || req.getSubOrderIds().contains(i.subOrderId)) {
                i.status = "06";
                i.ifExtendReceive = false;
            }
            all &= "06".equals(i.status);
        }
        if (all) {
            o.status = "06";
            o.commentStatus = "1";
        }
        return new CGBASISResponse();
    }
}
