// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.Lenient;
import com.valvalio.mallserver.MallData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0013 – cart write. requestType "0" adds expand.params (one map, or a list: the main item and its add-ons)
 * into the user's cart of that shop and cart type; "1" sets a line's quantity (catIds key
 * cartType_cartId_itemId_shopLocaleCode); "2" deletes the lines that the catIds key lists; "3" changes a line's
 * promotion. Goods of the catalogue are checked against their SKU and stock; card packages (catId 900) against
 * the packages, a combination box (recSkus: its packages, each with its own amount) going in as a line a package.
 * Answers the number of pieces now in the cart. Cart and line ids are numbers: the app writes them bare into
 * cg0043's cartparams.
 */
public class CG0013Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0013Request req = call.body(CG0013Request.class);
        String type = req.getRequestType();
        if ("0".equals(type)) {
            Object params = call.expand("params");
            List<Object> items = params instanceof List ? (List<Object>) params : java.util.Collections.singletonList(params);
            for (Object item : items) {
                if (!(item instanceof Map)) {
                    throw BizException.badRequest("缺少商品参数");
                }
                for (Map<String, Object> one : packages((Map<String, Object>) item)) {
                    add(data, user, one);
                }
            }
        } else if ("1".equals(type)) {
            for (Map.Entry<String, Integer> e : catIds(req).entrySet()) {
                String[] key = e.getKey().split("_");
                MallData.CartLine line = key.length < 3 ? null : line(data, user, key[2]);
                if (line == null) {
                    throw BizException.notFound("购物车中没有该商品");
                }
                int amount = e.getValue() == null ? 0 : e.getValue();
                if (amount < 1) {
                    data.cart.remove(line);
                } else {
                    checkStock(data, line.gdsId, line.skuId, amount);
                    line.amount = amount;
                }
            }
        } else if ("2".equals(type)) {
            for (String key : catIds(req).keySet()) {
                Object list = Lenient.parse(key);
                if (!(list instanceof List)) {
                    throw BizException.badRequest("无法解析的删除参数");
                }
                for (Object o : (List<Object>) list) {
                    MallData.CartLine line = o instanceof Map ? line(data, user, str(((Map<String, Object>) o).get("cartItemID"))) : null;
                    data.cart.remove(line);
                }
            }
        } else if ("3".equals(type)) {
            Object params = call.expand("params");
            Map<String, Object> p = params instanceof Map ? (Map<String, Object>) params : new LinkedHashMap<String, Object>();
            MallData.CartLine line = line(data, user, str(p.get("itemId")));
            if (line == null) {
                throw BizException.notFound("购物车中没有该商品");
            }
            String act = str(p.get("cartActivityId"));
            line.activityId = act == null || "-1".equals(act) ? null : act;
        } else {
            throw BizException.badRequest("不支持的操作：" + type);
        }
        CG0013Response rsp = new CG0013Response();
        rsp.setCartCount(count(data, user));
        return rsp;
    }

    private static void add(MallData data, MallData.User user, Map<String, Object> p) throws BizException {
        String gdsId = str(p.get("gdsId"));
        String skuId = str(p.get("skuId"));
        String shopId = str(p.get("shopId"));
        String cartType = str(p.get("cartType"));
        int amount;
        try {
            amount = Integer.parseInt(str(p.get("amount")));
        } catch (NumberFormatException e) {
            throw BizException.badRequest("购买数量不正确");
        }
        if (amount < 1) {
            throw BizException.badRequest("购买数量不能小于1");
        }
        MallData.Goods goods = data.goods(gdsId);
        boolean card = "900".equals(str(p.get("catId"))) && data.cardPackage(gdsId) != null;
        if (goods == null && !card || goods != null && goods.sku(skuId) == null) {
            throw BizException.notFound("商品不存在或已下架");
        }
        if (goods != null) {
            shopId = goods.shopId;
        }
        if (cartType == null) {
            cartType = "01";
        }
        String cartId = null;
        for (MallData.CartLine c : data.cartOf(user.usercode)) {
            if (c.shopId.equals(shopId) && cartType.equals(c.cartType)) {
                cartId = c.cartId;
                if (c.gdsId.equals(gdsId) && c.skuId.equals(skuId) && same(c.cBoxInfo, str(p.get("cBoxInfo")))) {
                    checkStock(data, gdsId, skuId, c.amount + amount);
                    c.amount += amount;
                    return;
                }
            }
        }
        checkStock(data, gdsId, skuId, amount);
        MallData.CartLine line = new MallData.CartLine();
        line.usercode = user.usercode;
        line.cartId = cartId != null ? cartId : data.nextId("");
        line.cartType = cartType;
        line.shopId = shopId;
        line.itemId = data.nextId("");
        line.gdsId = gdsId;
        line.skuId = skuId;
        line.amount = amount;
        line.activityId = str(p.get("activityId"));
        line.cBoxInfo = str(p.get("cBoxInfo"));
        line.groupType = str(p.get("groupType"));
        line.isCreditPay = str(p.get("isCreditPay"));
        line.addTime = System.currentTimeMillis();
        line.addPrice = goods != null ? goods.sku(skuId).price : 0;
        for (Map.Entry<String, Object> e : p.entrySet()) {
            line.params.put(e.getKey(), str(e.getValue()));
        }
        data.cart.add(line);
    }

    /** A combination card box's line (recSkus, a JSON list) as one line for each of its packages; else the line itself. */
    private static List<Map<String, Object>> packages(Map<String, Object> p) throws BizException {
        Object skus = Lenient.parse(str(p.get("recSkus")));
        if (!(skus instanceof List)) {
            return java.util.Collections.singletonList(p);
        }
        List<Map<String, Object>> lines = new java.util.ArrayList<Map<String, Object>>();
        for (Object sku : (List<Object>) skus) {
            Map<String, Object> one = new LinkedHashMap<String, Object>(p);
            one.remove("recSkus");
            one.putAll((Map<String, Object>) sku);
            lines.add(one);
        }
        return lines;
    }

    /** The price (fen) of one piece of a cart line now: its SKU's, or a card line's package's for one number. */
    static long price(MallData data, MallData.CartLine line) {
        MallData.Goods goods = data.goods(line.gdsId);
        return goods != null ? goods.sku(line.skuId).price : data.cardPackage(line.gdsId).price;
    }

    /** Refuses a quantity over the SKU's stock (card packages have none here). */
    static void checkStock(MallData data, String gdsId, String skuId, int amount) throws BizException {
        MallData.Goods goods = data.goods(gdsId);
        MallData.Sku sku = goods == null ? null : goods.sku(skuId);
        if (sku != null && amount > sku.stock) {
            throw BizException.refused("【" + goods.gdsName + "】库存不足，最多可购买" + sku.stock + "件");
        }
    }

    private static MallData.CartLine line(MallData data, MallData.User user, String itemId) {
        for (MallData.CartLine c : data.cartOf(user.usercode)) {
            if (c.itemId.equals(itemId)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Integer> catIds(CG0013Request req) throws BizException {
        if (req.getCatIds() == null || req.getCatIds().isEmpty()) {
            throw BizException.badRequest("缺少购物车商品");
        }
        return req.getCatIds();
    }

    /** Pieces in the user's cart (the cart badge). */
    static int count(MallData data, MallData.User user) {
        int n = 0;
        for (MallData.CartLine c : data.cartOf(user.usercode)) {
            n += c.amount;
        }
        return n;
    }

    private static boolean same(String a, String b) {
        return (a == null || a.isEmpty()) ? (b == null || b.isEmpty()) : a.equals(b);
    }

    static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
