// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0049Request;
import com.valvalio.gx.mapp.model.rsp.CG0045Response;
import com.valvalio.gx.mapp.model.rsp.CG0049Response;
import com.valvalio.gx.mapp.model.rsp.Coupon;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * cg0049 – a shop's home: name, logo, banners, its coupons (with how many the caller holds) and its four
 * newest and four best-selling goods.
 */
public class CG0049Handler implements BizHandler {

    static final int SHOWN = 4;

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0049Request req = call.body(CG0049Request.class);
        MallData data = call.data();
        MallData.Shop shop = data.shop(req.getShopId());
        if (shop == null) {
            throw BizException.notFound("店铺不存在");
        }
        CG0049Response rsp = new CG0049Response();
        rsp.setShopName(shop.shopName);
        rsp.setShopIcon(call.url(shop.shopIcon));
        List<Item> ads = new ArrayList<Item>();
        for (MallData.NameValue ad : shop.ads) {
            ads.add(new Item(call.url(ad.name), call.url(ad.value)));
        }
        rsp.setAdvertisements(ads);
        List<Coupon> coupons = new ArrayList<Coupon>();
        for (MallData.Coupon c : data.coupons) {
            if (shop.shopId.equals(c.shopId)) {
                coupons.add(coupon(call, c, shop));
            }
        }
        rsp.setCoupons(coupons);
        List<MallData.Goods> goods = new ArrayList<MallData.Goods>();
        for (MallData.Goods g : data.goods) {
            if (shop.shopId.equals(g.shopId)) {
                goods.add(g);
            }
        }
        Catalog.sort(goods, "8");
        rsp.setNewProducts(products(call, goods));
        Catalog.sort(goods, "6");
        rsp.setHotProducts(products(call, goods));
        return rsp;
    }

    private static List<CG0045Response.Product> products(BizCall call, List<MallData.Goods> goods) {
        List<CG0045Response.Product> out = new ArrayList<CG0045Response.Product>();
        for (MallData.Goods g : goods.subList(0, Math.min(SHOWN, goods.size()))) {
            out.add(Catalog.product45(call, g));
        }
        return out;
    }

    private static Coupon coupon(BizCall call, MallData.Coupon c, MallData.Shop shop) {
        long held = 0;
        MallData.User user = call.user();
        for (MallData.UserCoupon u : user == null ? Collections.<MallData.UserCoupon>emptyList() : call.data().couponsOf(user.usercode)) {
            held += c.couponTypeId.equals(u.couponTypeId) ? 1 : 0;
        }
        Coupon r = new Coupon();
        r.setCoupIssueId(c.coupIssueId);
        r.setCouponTypeId(c.couponTypeId);
        r.setCouponTypeName(c.couponTypeName);
        r.setCouponAmount(c.couponAmount);
        r.setMaxAcquireAmount(c.maxAcquireAmount);
        r.setAcquiredAmount(held);
        r.setIssueAmount(c.issueAmount);
        r.setRemainAmount(c.remainAmount);
        r.setActiveType("0");
        r.setActiveTime(new Date(c.activeTime));
        r.setInactiveTime(new Date(c.inactiveTime));
        r.setUseControl(Collections.singletonList(c.couponTypeName));
        r.setShopId(shop.shopId);
        r.setShopName(shop.shopName);
        return r;
    }
}
