// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0016Request;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0016 – cancel orders that wait for payment (01): they become cancelled (99) with the given reason
 * (expand.cancelRemark), and their stock, card boxes, coupons, points and pre-paid balance are given back.
 */
public class CG0016Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0016Request req = call.body(CG0016Request.class);
        if (req.getOrderids() == null || req.getOrderids().isEmpty()) {
            throw BizException.badRequest("缺少订单号");
        }
        for (String id : req.getOrderids()) {
            if (!"01".equals(order(call, user, id).status)) {
                throw BizException.refused("订单" + id + "已付款或已取消，不能取消");
            }
        }
        for (String id : req.getOrderids()) {
            MallData.Order o = order(call, user, id);
            o.status = "99";
            o.cancelRemark = (String) call.expand("cancelRemark");
            for (MallData.OrderItem i : o.items) {
                i.status = "99";
                MallData.Goods g = data.goods(i.gdsId);
                if (g != null && g.sku(i.skuId) != null) {
                    g.sku(i.skuId).stock += i.count;
                }
            }
            for (MallData.CardBox box : data.cardBoxes) {
                if (o.ordercode.equals(box.soldIn)) {
                    box.soldIn = null; // its numbers are on sale again
                }
            }
            for (Long issue : o.usedCoupons) {
                for (MallData.UserCoupon u : data.couponsOf(user.usercode)) {
                    if (u.coupIssueId == issue && "1".equals(u.status)) {
                        u.status = "0";
                        break;
                    }
                }
            }
            o.usedCoupons.clear();
            user.points += o.usedPoints;
            user.prepay += o.usedPrepay;
            o.usedPoints = 0;
            o.usedPrepay = 0;
        }
        return new CGBASISResponse();
    }

    /** The user's order of that code; a 1002 refusal when there is none. */
    static MallData.Order order(BizCall call, MallData.User user, String ordercode) throws BizException {
        MallData.Order o = call.data().order(user.usercode, ordercode);
        if (o == null) {
            throw BizException.notFound("订单不存在：" + ordercode);
        }
        return o;
    }
}
