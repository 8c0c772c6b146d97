// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0042Request;
import com.valvalio.gx.mapp.model.rsp.CG0042Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * cg0042 – the gift zone: the goods of the tab that requestType names, one page; prices in yuan, the
 * discount (zhekou) in tenths of the price.
 */
public class CG0042Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) {
        CG0042Request req = call.body(CG0042Request.class);
        MallData data = call.data();
        List<MallData.Gift> tab = new ArrayList<MallData.Gift>();
        for (MallData.Gift gift : data.gifts) {
            if (gift.tab.equals(req.getRequestType())) {
                tab.add(gift);
            }
        }
        List<CG0042Response.Product> products = new ArrayList<CG0042Response.Product>();
        for (MallData.Gift gift : Catalog.page(tab, req.getPage(), req.getSize())) {
            MallData.Goods g = data.goods(gift.gdsId);
            MallData.Brand brand = data.brand(g.brandId);
            CG0042Response.Product p = new CG0042Response.Product();
            p.setPid(g.gdsId);
            p.setPic(Catalog.pic(call, g));
            p.setBrand(brand == null ? g.gdsName : brand.brandName + " " + g.gdsName);
            p.setAdesc(gift.adesc);
            p.setPrice(BigDecimal.valueOf(gift.price).movePointLeft(2).toPlainString());
            p.setGroupBuyPrice(BigDecimal.valueOf(gift.giftPrice).movePointLeft(2).toPlainString());
            p.setBuyCount(gift.buyCount);
            p.setEndTime(gift.endTime);
            p.setActivityId(gift.activityId);
            p.setActivityType(gift.activityType);
            p.setZhekou(BigDecimal.valueOf(gift.giftPrice * 10).divide(BigDecimal.valueOf(gift.price), 1,
                    BigDecimal.ROUND_HALF_UP).toPlainString());
            products.add(p);
        }
        CG0042Response rsp = new CG0042Response();
        rsp.setProducts(products);
        return rsp;
    }
}
