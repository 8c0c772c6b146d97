// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0052Request;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.PreOrderMain;
import com.valvalio.gx.mapp.model.rsp.CG0052Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0052 – freight of a checkout snapshot's pre-orders for another address (its province).
 */
public class CG0052Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0052Request req = call.body(CG0052Request.class);
        MallData.PreOrder pre = snapshot(data, user, req.getUuId());
        String province = req.getAddress() == null ? null : req.getAddress().getProvinceid();
        List<PreOrderMain> mains = new ArrayList<PreOrderMain>();
        for (MallData.PreShop s : pre.shops) {
            long money = 0;
            for (MallData.CartLine line : s.lines) {
                money += CG0013Handler.price(data, line) * line.amount;
            }
            s.freight = CG0043Handler.freight(data.shop(s.shopId), money, province);
            PreOrderMain m = new PreOrderMain();
            m.setPreOrderId(s.preOrderId);
            m.setShopId(s.shopId);
            m.setExpressFee(s.freight);
            mains.add(m);
        }
        CG0052Response rsp = new CG0052Response();
        rsp.setPreOrderMains(mains);
        return rsp;
    }

    /** The user's checkout snapshot of that uuId; a refusal when there is none. */
    static MallData.PreOrder snapshot(MallData data, MallData.User user, String uuId) throws BizException {
        MallData.PreOrder pre = uuId == null ? null : data.preOrders.get(uuId);
        if (pre == null || !user.usercode.equals(pre.usercode)) {
            throw BizException.notFound("订单信息已过期，请重新结算");
        }
        return pre;
    }
}
