// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0043Request;
import com.valvalio.gx.mapp.model.rsp.CG0043Response;
import com.valvalio.gx.mapp.model.rsp.CG0043Response.PreOrderMain;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.Lenient;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0043 – checkout preview of the chosen cart lines (cartparams [{cartID:..,cartItemID:..}]): one pre-order per
 * shop with its lines, freight to the default address, the user's unused coupons of that shop, points and
 * pre-paid balance, invoices and the identity on file. The snapshot is kept under a new uuId for cg0052/cg0005.
 */
public class CG0043Handler implements BizHandler {

    /** A shop's goods worth this much (fen) ship free. */
    static final long FREE_FREIGHT = 20000;

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        Object params = Lenient.parse(call.body(CG0043Request.class).getCartparams());
        if (!(params instanceof List) || ((List<?>) params).isEmpty()) {
            throw BizException.badRequest("请选择要结算的商品");
        }
        MallData.PreOrder pre = new MallData.PreOrder();
        pre.uuId = data.nextId("U");
        pre.usercode = user.usercode;
        Map<String, MallData.PreShop> shops = new LinkedHashMap<String, MallData.PreShop>();
        for (Object o : (List<Object>) params) {
            String itemId = o instanceof Map ? CG0013Handler.str(((Map<String, Object>) o).get("cartItemID")) : null;
            MallData.CartLine line = null;
            for (MallData.CartLine c : data.cartOf(user.usercode)) {
                if (c.itemId.equals(itemId)) {
                    line = c;
                }
            }
            if (line == null || data.goods(line.gdsId) == null && data.cardPackage(line.gdsId) == null) {
                throw BizException.notFound("购物车中的商品已变化，请刷新后再结算");
            }
            MallData.PreShop shop = shops.get(line.shopId);
            if (shop == null) {
                shop = new MallData.PreShop();
                shop.preOrderId = data.nextId("");
                shop.shopId = line.shopId;
                shops.put(line.shopId, shop);
            }
            MallData.CartLine copy = new MallData.CartLine();
            copy.itemId = line.itemId;
            copy.gdsId = line.gdsId;
            copy.skuId = line.skuId;
            copy.amount = line.amount;
            copy.cBoxInfo = line.cBoxInfo;
            copy.groupType = line.groupType;
            shop.lines.add(copy);
        }
        pre.shops.addAll(shops.values());
        data.preOrders.put(pre.uuId, pre);

        String province = user.provinceId;
        for (MallData.Address a : data.addressesOf(user.usercode)) {
            if ("1".equals(a.isDefault)) {
                province = a.provinceid;
            }
        }
        CG0043Response rsp = new CG0043Response();
        rsp.setUuId(pre.uuId);
        rsp.setIdentety(user.identity);
        rsp.setShopList(new ArrayList<String>());
        List<PreOrderMain> mains = new ArrayList<PreOrderMain>();
        List<CG0043Response.OrdInvoiceShopVO> invoiceShops = new ArrayList<CG0043Response.OrdInvoiceShopVO>();
        List<Map<String, String>> logistics = new ArrayList<Map<String, String>>();
        for (MallData.PreShop s : pre.shops) {
            PreOrderMain m = main(call, user, s, province, mains.isEmpty());
            mains.add(m);
            CG0043Response.OrdInvoiceShopVO inv = new CG0043Response.OrdInvoiceShopVO();
            inv.setShopId(s.shopId);
            inv.setPreOrdId(s.preOrderId);
            invoiceShops.add(inv);
            Map<String, String> l = new LinkedHashMap<String, String>();
            l.put("id", s.shopId);
            l.put("name", m.getShopName());
            l.put("dist", "0");
            l.put("isDisplayShareBusiness", halls(data, shopProvince(data.shop(s.shopId))) ? "1" : "0");
            logistics.add(l);
        }
        rsp.setOrderMainList(mains);
        rsp.setOrderInvoiceShopList(invoiceShops);
        rsp.setChnlCommonInvoiceVO(CG0048Handler.common(invoice(data, user, "common")));
        rsp.setChnlInvoiceTaxVO(CG0048Handler.tax(invoice(data, user, "tax")));
        rsp.setChnlInvoiceTaker(taker(data, user));
        rsp.setExpandItem("logistics", logistics);
        return rsp;
    }

    private static PreOrderMain main(BizCall call, MallData.User user, MallData.PreShop s, String province, boolean first) {
        MallData data = call.data();
        MallData.Shop shop = data.shop(s.shopId);
        PreOrderMain m = new PreOrderMain();
        m.setPreOrderId(s.preOrderId);
        m.setShopId(s.shopId);
        m.setShopName(shop.shopName);
        m.setShopGroup(shop.shopGroup);
        m.setShopGroupType(shop.shopGroup);
        m.setShopPriceType(shop.shopPriceType);
        m.setOrderType("10");
        m.setIsHaveJd("0");
        List<CG0043Response.PreOrderDetail> details = new ArrayList<CG0043Response.PreOrderDetail>();
        long amount = 0;
        long money = 0;
        for (MallData.CartLine line : s.lines) {
            MallData.Goods g = data.goods(line.gdsId);
            long price = CG0013Handler.price(data, line);
            CG0043Response.PreOrderDetail d = new CG0043Response.PreOrderDetail();
            d.setPreSubOrderId(line.itemId);
            d.setGdsId(line.gdsId);
            d.setOrderAmount((long) line.amount);
            d.setOrderMoney(price * line.amount);
            d.setCboxInfo(line.cBoxInfo);
            d.setGroupType(line.groupType);
            if (g == null) { // a card package, for each number of its box
                d.setGdsName(data.cardPackage(line.gdsId).name);
                d.setSkuStock(line.amount);
                d.setProductType("900");
            } else {
                MallData.Sku sku = g.sku(line.skuId);
                d.setGdsName(g.gdsName);
                d.setPicUrl(g.pics.isEmpty() ? null : call.url(g.pics.get(0)));
                d.setClickUrl(call.url("/goods/pageInit?gdsId=" + g.gdsId + "&skuId=" + sku.skuId + "&shopId=" + g.shopId));
                d.setSkuStock((int) sku.stock);
                d.setProductType(g.catId);
            }
            details.add(d);
            amount += line.amount;
            money += price * line.amount;
        }
        m.setPreDetailList(details);
        m.setOrderAmount(amount);
        m.setOrderMoney(money);
        m.setBaseDiscMoney(money);
        s.freight = freight(shop, money, province);
        m.setExpressFee(s.freight);

        // a shop's own customer prices (国代, shopPriceType 01) take no coupons
        List<CG0043Response.AccountQueryValidVO> coupons = new ArrayList<CG0043Response.AccountQueryValidVO>();
        for (MallData.Coupon c : data.coupons) {
            int held = usable(data, user, c).size();
            if (held > 0 && c.shopId.equals(s.shopId) && !"01".equals(shop.shopPriceType)) {
                CG0043Response.AccountQueryValidVO v = new CG0043Response.AccountQueryValidVO();
                v.setCouponTypeId((int) c.coupIssueId);
                v.setCouponTypeName(c.couponTypeName);
                v.setCouponBusinType("00");
                v.setAmount(held);
                v.setPrice(c.couponAmount);
                v.setMoney(c.couponAmount * held);
                coupons.add(v);
            }
        }
        m.setAccountQueryValidList(coupons);
        if (first && user.prepay > 0) {
            CG0043Response.AccountBookVO book = new CG0043Response.AccountBookVO();
            book.setBookBusinType("01");
            book.setBookBusinName("预存款");
            book.setAccountBalance(user.prepay);
            CG0043Response.AccountBooks books = new CG0043Response.AccountBooks();
            List<CG0043Response.AccountBookVO> list = new ArrayList<CG0043Response.AccountBookVO>();
            list.add(book);
            books.setAccountBookVos(list);
            m.setAccountBooks(books);
        }
        if (first && user.points > 0) {
            // one point takes one fen off, at most the goods' worth
            CG0043Response.OrdScroceVO score = new CG0043Response.OrdScroceVO();
            long used = Math.min(user.points, money);
            score.setZxScore(user.points);
            score.setUsedScore(used);
            score.setZxCandleMoney(used);
            m.setOrdScroceVO(score);
        }
        return m;
    }

    /** Freight of a shop's goods: free from FREE_FREIGHT on; else 8 yuan within the shop's province, 15 outside. */
    static long freight(MallData.Shop shop, long money, String province) {
        if (money >= FREE_FREIGHT) {
            return 0;
        }
        return province != null && province.equals(shopProvince(shop)) ? 800 : 1500;
    }

    /** The province a shop ships from (its locale code "L" + province id). */
    static String shopProvince(MallData.Shop shop) {
        String code = shop == null ? null : shop.shopLocaleCode;
        return code != null && code.startsWith("L") ? code.substring(1) : code;
    }

    /** Are there business halls in the province (they may send the goods, 营业厅直发)? */
    static boolean halls(MallData data, String province) {
        for (MallData.BusinessHall h : data.businessHalls) {
            if (h.provinceCode != null && h.provinceCode.equals(province)) {
                return true;
            }
        }
        return false;
    }

    /** The user's unused coupons of this type that are valid now. */
    static List<MallData.UserCoupon> usable(MallData data, MallData.User user, MallData.Coupon c) {
        List<MallData.UserCoupon> list = new ArrayList<MallData.UserCoupon>();
        long now = System.currentTimeMillis();
        for (MallData.UserCoupon u : data.couponsOf(user.usercode)) {
            if (u.coupIssueId == c.coupIssueId && "0".equals(u.status) && c.activeTime <= now && now < c.inactiveTime) {
                list.add(u);
            }
        }
        return list;
    }

    /** The user's latest invoice of a kind ("common", "tax"), or null. */
    static MallData.Invoice invoice(MallData data, MallData.User user, String kind) {
        MallData.Invoice found = null;
        for (MallData.Invoice i : data.invoices) {
            if (user.usercode.equals(i.usercode) && kind.equals(i.kind)) {
                found = i;
            }
        }
        return found;
    }

    static CG0043Response.ChnlInvoiceTakerVO taker(MallData data, MallData.User user) {
        for (MallData.InvoiceTaker t : data.invoiceTakers) {
            if (user.usercode.equals(t.usercode)) {
                CG0043Response.ChnlInvoiceTakerVO r = new CG0043Response.ChnlInvoiceTakerVO();
                r.setTakerName(t.takerName);
                r.setPhone(t.phone);
                r.setContactInfo(t.contactInfo);
                r.setProvince(t.province);
                r.setProvinceCode(t.provinceCode);
                r.setCityCode(t.cityCode);
                r.setCityName(t.cityName);
                r.setCountyCode(t.countyCode);
                r.setCountyName(t.countyName);
                r.setTownCode(t.townCode);
                r.setTownName(t.townName);
                return r;
            }
        }
        return null;
    }
}
