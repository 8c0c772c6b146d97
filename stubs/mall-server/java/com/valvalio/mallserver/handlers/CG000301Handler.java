// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG000301Request;
import com.valvalio.gx.mapp.model.rsp.CG000301Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg000301 – the goods of a category or brand list: filtered by expand.params, sorted by sortType, one page.
 */
public class CG000301Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG000301Request req = call.body(CG000301Request.class);
        MallData data = call.data();
        List<MallData.Goods> found = Catalog.find(data, Catalog.params(call));
        Catalog.sort(found, req.getSortType());
        List<CG000301Response.Product> products = new ArrayList<CG000301Response.Product>();
        for (MallData.Goods g : Catalog.page(found, req.getPage(), req.getSize())) {
            MallData.Sku sku = Catalog.mainSku(g);
            CG000301Response.Product p = new CG000301Response.Product();
            p.setTitle(g.title);
            p.setPic(Catalog.pic(call, g));
            p.setClickUrl(Catalog.url(call, g));
            p.setPrice(sku.price);
            p.setGuidePrice(sku.guidePrice);
            p.setGdsSale(String.valueOf(g.sales));
            MallData.Shop shop = data.shop(g.shopId);
            p.setShopName(shop == null ? null : shop.shopName);
            products.add(p);
        }
        CG000301Response rsp = new CG000301Response();
        rsp.setProducts(products);
        return rsp;
    }
}
