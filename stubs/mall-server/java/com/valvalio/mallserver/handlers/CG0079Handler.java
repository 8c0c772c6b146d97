// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0079Request;
import com.valvalio.gx.mapp.model.rsp.CG0079Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0079 – extend the receipt deadline of a sent sub-order, once: code true the first time, false after.
 */
public class CG0079Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0079Request req = call.body(CG0079Request.class);
        MallData.Order o = CG0016Handler.order(call, user, req.getOrderId());
        CG0079Response rsp = new CG0079Response();
        rsp.setMsg("该商品不能延长收货");
        for (MallData.OrderItem i : o.items) {
            if (i.subOrderId.equals(req.getSubOrder()) && ("04".equals(o.status) || "05".equals(o.status))) {
                rsp.setCode(i.ifExtendReceive);
                rsp.setMsg(i.ifExtendReceive ? "延长收货成功，收货期限延长7天" : "每件商品只能延长一次收货");
                i.ifExtendReceive = false;
            }
        }
        return rsp;
    }
}
