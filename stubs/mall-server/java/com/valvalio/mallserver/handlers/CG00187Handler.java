// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG00187Request;
import com.valvalio.gx.mapp.model.rsp.CG00187Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg00187 – the business halls that send an order's goods: one row per sub-order with its hall.
 */
public class CG00187Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG00187Request req = call.body(CG00187Request.class);
        CG00187Response rsp = new CG00187Response();
        MallData.Order o = data.order(user.usercode, req.getOrderId());
        if (o == null) {
            rsp.setSuccess("fail");
            rsp.setMessage("订单不存在");
            return rsp;
        }
        List<CG00187Response.ShipmentWerksDetailVO> list = new ArrayList<CG00187Response.ShipmentWerksDetailVO>();
        for (MallData.OrderItem i : o.items) {
            MallData.BusinessHall h = data.hall(i.hall);
            if (h == null) {
                continue;
            }
            MallData.Goods g = data.goods(i.gdsId);
            CG00187Response.ShipmentWerksDetailVO d = new CG00187Response.ShipmentWerksDetailVO();
            d.setOrderId(o.ordercode);
            d.setWerksName(h.hallName);
            d.setProvinceCode(h.provinceCode);
            d.setGoodsName(g == null ? i.gdsId : g.gdsName);
            d.setGoodsCode(i.gdsId);
            d.setGoodsAmout(i.count);
            d.setBusinessHallVO(CG00185Handler.toHall(h));
            list.add(d);
        }
        rsp.setSuccess("success");
        rsp.setShipmentWerksDetailVOList(list);
        return rsp;
    }
}
