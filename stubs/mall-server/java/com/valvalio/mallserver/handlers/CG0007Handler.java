// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0007Response;
import com.valvalio.gx.mapp.model.rsp.CG0007Response.OrdCartDetailVo;
import com.valvalio.gx.mapp.model.rsp.CG0007Response.OrdCartVo;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0007 – the user's cart: one OrdCartVo per shop and cart type, one OrdCartDetailVo per line, with the
 * SKU's current price and, when it fell since the line was added, by how much (appRemindPrice). A card line
 * (catId 900) shows its package's name and price for one number; the lines of a combination box (groupType 02)
 * are one row (ordCartDetailList).
 */
public class CG0007Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();

        Map<String, OrdCartVo> carts = new LinkedHashMap<String, OrdCartVo>();
        for (MallData.CartLine line : data.cartOf(user.usercode)) {
            MallData.Goods goods = data.goods(line.gdsId);
            MallData.Sku sku = goods == null ? null : goods.sku(line.skuId);
            if (sku == null && data.cardPackage(line.gdsId) == null) {
                continue; // goods taken off since it was added
            }
            MallData.Shop shop = data.shop(line.shopId);
            String key = line.shopId + "|" + line.cartType;
            OrdCartVo cart = carts.get(key);
            if (cart == null) {
                cart = newCart(line, shop);
                carts.put(key, cart);
            }
            OrdCartDetailVo detail = detail(call, user, line, goods, sku, shop);
            if ("02".equals(line.groupType)) {
                group(cart, line.cBoxInfo).add(detail);
            } else {
                cart.getOrdCartDetailVos().add(detail);
            }
            if (cart.getCreateTime().getTime() > line.addTime) {
                cart.setCreateTime(new Date(line.addTime));
            }
            if (cart.getUpdateTime().getTime() < line.addTime) {
                cart.setUpdateTime(new Date(line.addTime));
            }
        }

        CG0007Response rsp = new CG0007Response();
        rsp.setOrdCartVos(new ArrayList<OrdCartVo>(carts.values()));
        return rsp;
    }

    private static OrdCartVo newCart(MallData.CartLine line, MallData.Shop shop) {
        OrdCartVo cart = new OrdCartVo();
        cart.setCartId(line.cartId);
        cart.setIfPayAlone("0");
        cart.setCartType(line.cartType);
        cart.setSource("APP");
        cart.setCreateTime(new Date(line.addTime));
        cart.setUpdateTime(new Date(line.addTime));
        cart.setShoptId(line.shopId);
        cart.setPrePayType("1");
        if (shop != null) {
            cart.setShopLocaleCode(shop.shopLocaleCode);
            cart.setShopName(shop.shopName);
            cart.setShopPriceType(shop.shopPriceType);
            cart.setIsAllowReceiveCoup(shop.isAllowReceiveCoup);
        }
        cart.setOrdCartDetailVos(new ArrayList<OrdCartDetailVo>());
        cart.setOrdCartDetailList(new ArrayList<List<OrdCartDetailVo>>());
        return cart;
    }

    /** The cart's row of a combination box: its packages' lines, chosen together. */
    private static List<OrdCartDetailVo> group(OrdCartVo cart, String box) {
        for (List<OrdCartDetailVo> group : cart.getOrdCartDetailList()) {
            if (group.get(0).getCboxInfo().equals(box)) {
                return group;
            }
        }
        List<OrdCartDetailVo> group = new ArrayList<OrdCartDetailVo>();
        cart.getOrdCartDetailList().add(group);
        return group;
    }

    private static OrdCartDetailVo detail(BizCall call, MallData.User user, MallData.CartLine line,
            MallData.Goods goods, MallData.Sku sku, MallData.Shop shop) {
        OrdCartDetailVo d = new OrdCartDetailVo();
        d.setItemId(line.itemId);
        d.setStaffId(user.usercode);
        d.setOrderAmount(line.amount);
        d.setCboxInfo(line.cBoxInfo);
        d.setActivityId(line.activityId);
        d.setOrderTime(new Date(line.addTime));
        d.setIsCreditPay(line.isCreditPay);
        d.setShopName(shop == null ? null : shop.shopName);
        d.setGroupType(line.groupType);
        List<Map<String, String>> skuInfo = new ArrayList<Map<String, String>>();
        d.setSkuInfo(skuInfo);
        if (sku == null) { // a card package
            MallData.CardPackage pk = call.data().cardPackage(line.gdsId);
            d.setCatId("900");
            d.setGdsId(line.gdsId);
            d.setGdsName(pk.name);
            d.setSkuId(line.skuId);
            d.setSkuPrice(pk.price);
            d.setOrdreMoney(pk.price * line.amount);
            return d;
        }
        d.setCatId(goods.catId);
        d.setGdsId(goods.gdsId);
        d.setGdsName(goods.gdsName);
        d.setSkuId(sku.skuId);
        d.setSkuPrice(sku.price);
        d.setOrdreMoney(sku.price * line.amount);
        for (Map.Entry<String, String> p : sku.props.entrySet()) {
            Map<String, String> one = new LinkedHashMap<String, String>();
            one.put(p.getKey(), p.getValue());
            skuInfo.add(one);
        }
        d.setGoodsUrl(goods.pics.isEmpty() ? null : call.url(goods.pics.get(0)));
        d.setAppRemindPrice(Math.max(0, line.addPrice - sku.price));
        d.setMinBuyCount(goods.minBuyCount);
        return d;
    }
}
