// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG00100Request;
import com.valvalio.gx.mapp.model.rsp.CG00100Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg00100 – the shops that quote prices, with how many users collected each; collectFlag 1 keeps only those the
 * caller collected. Paged.
 */
public class CG00100Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData data = call.data();
        CG00100Request req = call.body(CG00100Request.class);
        MallData.User user = call.user();
        List<CG00100Response.Shop> shops = new ArrayList<CG00100Response.Shop>();
        for (String shopId : Quotes.group(Quotes.lines(data), l -> l.shop.shopId).keySet()) {
            MallData.Shop shop = data.shop(shopId);
            long count = 0;
            boolean mine = false;
            for (MallData.ShopCollection c : data.shopCollections) {
                if (c.shopId.equals(shopId)) {
                    count++;
                    mine |= user != null && c.usercode.equals(user.usercode);
                }
            }
            if (mine || !"1".equals(req.getCollectFlag())) {
                CG00100Response.Shop s = new CG00100Response.Shop();
                s.setShopId(shopId);
                s.setShopName(shop.shopName);
                s.setShopLogo(call.url(shop.shopIcon));
                s.setCollectCount(count);
                shops.add(s);
            }
        }
        CG00100Response rsp = new CG00100Response();
        rsp.setShops(Quotes.page(shops, req.getPage(), req.getSize()));
        return rsp;
    }
}
