// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0030Request;
import com.valvalio.gx.mapp.model.rsp.CG0030Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * cg0030 – favourite goods: requestType 0 lists them (newest first, paged), 1 adds the SKU that params names
 * ({shopId:"S1",skuId:K11,...}, the value written bare or quoted; the price now is kept), 2 deletes the
 * favourite whose attenId is params, 3 lists those whose price is now below the kept one (appReducePrice =
 * the drop, also in downPrice).
 */
public class CG0030Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0030Request req = call.body(CG0030Request.class);
        MallData data = call.data();
        List<CG0030Response.Product> products = new ArrayList<CG0030Response.Product>();
        if (req.getRequestType() == 1) {
            String skuId = field(req.getParams(), "skuId");
            MallData.Goods g = skuId == null ? null : data.goodsOfSku(skuId);
            if (g == null) {
                throw BizException.notFound("商品不存在：" + skuId);
            }
            for (MallData.Favourite f : data.favouritesOf(user.usercode)) {
                if (skuId.equals(f.skuId)) {
                    throw BizException.refused("您已经关注过该商品");
                }
            }
            MallData.Favourite f = new MallData.Favourite();
            f.attenId = data.nextId("AT");
            f.usercode = user.usercode;
            f.gdsId = g.gdsId;
            f.skuId = skuId;
            f.shopId = g.shopId;
            f.price = g.sku(skuId).price;
            f.time = System.currentTimeMillis();
            data.favourites.add(f);
        } else if (req.getRequestType() == 2) {
            MallData.Favourite found = null;
            for (MallData.Favourite f : data.favouritesOf(user.usercode)) {
                if (f.attenId.equals(req.getParams())) {
                    found = f;
                }
            }
            if (found == null) {
                throw BizException.notFound("收藏不存在");
            }
            data.favourites.remove(found);
        } else {
            boolean dropped = req.getRequestType() == 3;
            List<MallData.Favourite> list = data.favouritesOf(user.usercode);
            int size = req.getSize() == null ? 10 : req.getSize();
            int from = dropped || req.getPage() == null ? 0 : (req.getPage() - 1) * size;
            for (int i = list.size() - 1 - from; i >= 0 && products.size() < size; i--) {
                CG0030Response.Product p = product(call, list.get(i));
                if (!dropped || p.getAppReducePrice() > 0) {
                    products.add(p);
                }
            }
        }
        CG0030Response rsp = new CG0030Response();
        rsp.setProducts(products);
        return rsp;
    }

    private static CG0030Response.Product product(BizCall call, MallData.Favourite f) {
        MallData data = call.data();
        MallData.Goods g = data.goods(f.gdsId);
        MallData.Sku sku = g.sku(f.skuId);
        MallData.Shop shop = data.shop(f.shopId);
        CG0030Response.Product p = new CG0030Response.Product();
        p.setAttenId(f.attenId);
        p.setGdsId(g.gdsId);
        p.setSkuId(sku.skuId);
        p.setShopid(f.shopId);
        p.setCatId(g.catId);
        p.setTitle(g.gdsName);
        p.setAdesc(g.title);
        p.setPic(g.pics.isEmpty() ? null : call.url(g.pics.get(0)));
        p.setPrice(sku.price);
        long drop = Math.max(0, f.price - sku.price);
        p.setDownPrice(drop > 0 ? Long.valueOf(drop) : null);
        p.setAppReducePrice(drop);
        p.setColorName(sku.props.get("颜色"));
        p.setShopName(shop == null ? null : shop.shopName);
        p.setStatusName(sku.stock > 0 ? "有货" : "无货");
        return p;
    }

    /** One value of the app's literal text {name:value,...}, quoted or not. */
    static String field(String text, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*:\\s*(\"([^\"]*)\"|([^,}]*))").matcher(text == null ? "" : text);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(3).trim();
    }
}
