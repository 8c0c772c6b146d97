// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0082Request;
import com.valvalio.gx.mapp.model.rsp.CG0045Response;
import com.valvalio.gx.mapp.model.rsp.CG0082Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * cg0082 – the shops the user collected, in the order they were collected: orderType "1" oldest first, else
 * newest first; paged. focusAcount is the number of users who collected the shop.
 */
public class CG0082Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0082Request req = call.body(CG0082Request.class);
        MallData data = call.data();
        List<String> collected = new ArrayList<String>();
        for (MallData.ShopCollection c : data.shopCollections) {
            if (user.usercode.equals(c.usercode)) {
                collected.add(c.shopId);
            }
        }
        if (!"1".equals(req.getOrderType())) {
            Collections.reverse(collected);
        }
        List<CG0045Response.Shop> shops = new ArrayList<CG0045Response.Shop>();
        for (String shopId : Catalog.page(collected, req.getPage(), req.getSize())) {
            MallData.Shop s = data.shop(shopId);
            CG0045Response.Shop shop = new CG0045Response.Shop();
            shop.setShopId(s.shopId);
            shop.setShopName(s.shopName);
            shop.setShopIcon(call.url(s.shopIcon));
            long fans = 0;
            for (MallData.ShopCollection c : data.shopCollections) {
                fans += shopId.equals(c.shopId) ? 1 : 0;
            }
            shop.setFocusAcount(fans);
            shops.add(shop);
        }
        CG0082Response rsp = new CG0082Response();
        rsp.setShops(shops);
        return rsp;
    }
}
