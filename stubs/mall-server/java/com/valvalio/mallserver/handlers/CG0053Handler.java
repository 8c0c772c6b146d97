// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0053Request;
import com.valvalio.gx.mapp.model.rsp.CG0053Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * cg0053 – the tracking lines of one parcel (express company, number and sub-order of the user's orders),
 * newest first.
 */
public class CG0053Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0053Request req = call.body(CG0053Request.class);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<CG0053Response.ExpressDetailVO> list = new ArrayList<CG0053Response.ExpressDetailVO>();
        for (MallData.Order o : call.data().ordersOf(user.usercode)) {
            for (MallData.Parcel p : o.parcels) {
                if (p.expressNo.equals(req.getExpressNo()) && p.subOrder.equals(req.getSubOrder())) {
                    for (MallData.ParcelEvent e : p.events) {
                        CG0053Response.ExpressDetailVO d = new CG0053Response.ExpressDetailVO();
                        d.setExpress(p.express);
                        d.setExpressNo(p.expressNo);
                        d.setExpressShortName(p.expressShortName);
                        d.setProvinceCode(p.provinceCode);
                        d.setSubOrder(p.subOrder);
                        d.setOrderId(o.ordercode);
                        d.setExpressAddress(e.address);
                        d.setExpressStatus(e.status);
                        d.setExpressTime(new Timestamp(e.time));
                        d.setExpressTimeStr(format.format(new java.util.Date(e.time)));
                        list.add(0, d);
                    }
                }
            }
        }
        CG0053Response rsp = new CG0053Response();
        rsp.setExpressDetaillist(list);
        return rsp;
    }
}
