// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0096Request;
import com.valvalio.gx.mapp.model.rsp.CG0096Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0096 – the promotions of one shop on some of its SKUs; requestId comes back as it was sent.
 */
public class CG0096Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0096Request req = call.body(CG0096Request.class);
        List<String> skuIds = new ArrayList<String>();
        if (req.getSkuInfoList() != null) {
            for (CG0096Request.SkuInfo s : req.getSkuInfoList()) {
                skuIds.add(s.getSkuId());
            }
        }
        CG0096Response rsp = new CG0096Response();
        rsp.setRequestId(req.getRequestId());
        rsp.setShopId(req.getShopId());
        rsp.setActivityList(Quotes.activities(call.data(), req.getShopId(), skuIds));
        return rsp;
    }
}
