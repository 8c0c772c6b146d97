// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.valvalio.gx.mapp.model.rsp.CG0063Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0063 – goods recommended under the cart: goods with stock that are not in the user's cart, at most four,
 * each linking to its goods detail (…/goods/pageInit?gdsId=&amp;skuId=&amp;shopId=).
 */
public class CG0063Handler implements BizHandler {

    private static final int MAX = 4;

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        List<CG0003Response.Product> list = new ArrayList<CG0003Response.Product>();
        for (MallData.Goods g : data.goods) {
            if (list.size() >= MAX || inCart(data, user, g)) {
                continue;
            }
            for (MallData.Sku sku : g.skus) {
                if (sku.stock > 0) {
                    MallData.Shop shop = data.shop(g.shopId);
                    CG0003Response.Product p = new CG0003Response.Product();
                    p.setTitle(g.title);
                    p.setPic(g.pics.isEmpty() ? null : call.url(g.pics.get(0)));
                    p.setClickUrl(call.url("/goods/pageInit?gdsId=" + g.gdsId + "&skuId=" + sku.skuId + "&shopId=" + g.shopId));
                    p.setPrice(sku.price);
                    p.setGdsSale("0");
                    p.setShopName(shop == null ? null : shop.shopName);
                    list.add(p);
                    break;
                }
            }
        }
        CG0063Response rsp = new CG0063Response();
        rsp.setProducts(list);
        return rsp;
    }

    private static boolean inCart(MallData data, MallData.User user, MallData.Goods g) {
        for (MallData.CartLine c : data.cartOf(user.usercode)) {
            if (g.gdsId.equals(c.gdsId)) {
                return true;
            }
        }
        return false;
    }
}
