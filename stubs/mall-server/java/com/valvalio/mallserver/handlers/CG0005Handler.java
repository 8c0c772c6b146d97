// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0005Request;
import com.valvalio.gx.mapp.model.rsp.CG0005Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.Lenient;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * cg0005 – submit the checkout snapshot (uuId): one order per pre-order, waiting for payment (01), to the given
 * address or for pick-up, with the coupons, points and pre-paid balance that orderList says were used. Stock is
 * taken, an ordered card line's box is sold, the ordered cart lines leave the cart; an order keeps the invoice of
 * its shop's kind (shopInvoiceList) and the receiver, who is kept for the next checkout too. The same uuId again
 * answers the same orders.
 */
public class CG0005Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0005Request req = call.body(CG0005Request.class);
        MallData.PreOrder pre = CG0052Handler.snapshot(data, user, req.getUuId());
        CG0005Response rsp = new CG0005Response();
        rsp.setOrderids(pre.orderIds);
        if (!pre.orderIds.isEmpty()) {
            return rsp;
        }
        Map<String, Object> addr = map(Lenient.parse(req.getChnlAddrInfo()));
        Object orderList = Lenient.parse(req.getOrderList());
        if (addr == null || !(orderList instanceof List)) {
            throw BizException.badRequest("缺少收货地址或订单信息");
        }
        // everything is checked before anything changes
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        long points = 0;
        long prepay = 0;
        for (Object o : (List<Object>) orderList) {
            Map<String, Object> info = map(o);
            MallData.PreShop shop = info == null ? null : shop(pre, CG0013Handler.str(info.get("orderId")));
            if (shop == null) {
                throw BizException.badRequest("订单信息不正确");
            }
            for (MallData.CartLine line : shop.lines) {
                if (cartLine(data, user, line.itemId) == null) {
                    throw BizException.notFound("购物车中的商品已变化，请重新结算");
                }
                CG0013Handler.checkStock(data, line.gdsId, line.skuId, line.amount);
            }
            for (Map<String, Object> c : list(info.get("yhjsyList"))) {
                MallData.Coupon coupon = coupon(data, number(c.get("couponTypeId")));
                long count = number(c.get("useAmount"));
                if (count > 0 && (coupon == null || CG0043Handler.usable(data, user, coupon).size() < count)) {
                    throw BizException.refused("优惠券不可用");
                }
            }
            points += number(info.get("scoreInfo"));
            for (Map<String, Object> a : list(info.get("xjzhList"))) {
                prepay += number(a.get("xjzhfee"));
            }
            orders.add(info);
        }
        if (points > user.points || prepay > user.prepay) {
            throw BizException.refused("积分或账户余额不足");
        }

        MallData.InvoiceTaker taker = "1".equals(req.getInvoiceNeed())
                ? keepTaker(data, user, map(Lenient.parse(req.getInvoiceInfo()))) : null;
        for (Map<String, Object> info : orders) {
            MallData.PreShop shop = shop(pre, CG0013Handler.str(info.get("orderId")));
            MallData.Order order = new MallData.Order();
            order.ordercode = data.nextId("SO");
            order.usercode = user.usercode;
            order.shopId = shop.shopId;
            order.status = "01";
            order.payStatus = "0";
            order.orderType = "10";
            order.createTime = System.currentTimeMillis();
            order.commentStatus = "0";
            order.remark = CG0013Handler.str(info.get("remark"));
            order.uuId = pre.uuId;
            long money = 0;
            for (MallData.CartLine line : shop.lines) {
                MallData.Goods goods = data.goods(line.gdsId);
                MallData.OrderItem item = new MallData.OrderItem();
                item.subOrderId = order.ordercode + "-" + (order.items.size() + 1);
                item.gdsId = line.gdsId;
                item.skuId = line.skuId;
                item.count = line.amount;
                item.price = CG0013Handler.price(data, line);
                item.status = "01";
                order.items.add(item);
                money += item.price * line.amount;
                if (goods != null) {
                    goods.sku(line.skuId).stock -= line.amount;
                } else {
                    for (MallData.CardBox box : data.cardBoxes) {
                        if (box.id.equals(line.cBoxInfo)) {
                            box.soldIn = order.ordercode; // its numbers are sold
                        }
                    }
                }
                data.cart.remove(cartLine(data, user, line.itemId));
            }
            order.deliveryType = "2".equals(CG0013Handler.str(info.get("shopLogisticsType"))) ? "2" : "1";
            order.freight = "2".equals(order.deliveryType) ? 0
                    : CG0043Handler.freight(data.shop(shop.shopId), money, CG0013Handler.str(addr.get("provinceCode")));
            long off = 0;
            for (Map<String, Object> c : list(info.get("yhjsyList"))) {
                MallData.Coupon coupon = coupon(data, number(c.get("couponTypeId")));
                List<MallData.UserCoupon> usable = coupon == null ? Collections.<MallData.UserCoupon>emptyList()
                        : CG0043Handler.usable(data, user, coupon);
                for (int i = 0; i < number(c.get("useAmount")); i++) {
                    usable.get(i).status = "1";
                    order.usedCoupons.add(coupon.coupIssueId);
                    off += coupon.couponAmount;
                }
            }
            order.usedPoints = number(info.get("scoreInfo"));
            for (Map<String, Object> a : list(info.get("xjzhList"))) {
                order.usedPrepay += number(a.get("xjzhfee"));
            }
            user.points -= order.usedPoints;
            user.prepay -= order.usedPrepay;
            order.totalPrice = money + order.freight - off - order.usedPoints - order.usedPrepay;
            if (order.totalPrice <= 0) {
                order.totalPrice = 10; // a zero order is paid with 0.1 yuan
            }
            order.address = new MallData.OrderAddress();
            boolean pickUp = "2".equals(order.deliveryType);
            order.address.name = CG0013Handler.str(addr.get(pickUp ? "contacName_sp" : "contactName"));
            order.address.phone = CG0013Handler.str(addr.get(pickUp ? "oldtel" : "contactPhone"));
            order.address.address = areas(data, addr.get("provinceCode"), addr.get("cityCode"), addr.get("countryCode"))
                    + CG0013Handler.str(addr.get("chnlAddress"));
            for (Map<String, Object> inv : list(taker == null ? null : req.getShopInvoiceList())) {
                String type = CG0013Handler.str(inv.get("invoiceType"));
                String id = "1".equals(type) ? req.getCommonInvoId() : "2".equals(type) ? req.getTaxInvoId() : null;
                if (shop.preOrderId.equals(CG0013Handler.str(inv.get("preOrdId"))) && id != null) {
                    order.invoiceId = Long.valueOf(id);
                    order.invoiceTaker = taker;
                }
            }
            data.orders.add(order);
            pre.orderIds.add(order.ordercode);
        }
        if (user.identity == null || user.identity.isEmpty()) {
            user.identity = req.getIdententy();
        }
        return rsp;
    }

    /** The receiver given replaces the user's last one (an order keeps the one it was made with). */
    private static MallData.InvoiceTaker keepTaker(MallData data, MallData.User user, Map<String, Object> info) {
        if (info == null) {
            return null;
        }
        data.invoiceTakers.removeIf(old -> user.usercode.equals(old.usercode));
        MallData.InvoiceTaker t = new MallData.InvoiceTaker();
        t.usercode = user.usercode;
        data.invoiceTakers.add(t);
        t.takerName = CG0013Handler.str(info.get("invoice_conName"));
        t.phone = CG0013Handler.str(info.get("invoice_phoneNum"));
        t.contactInfo = CG0013Handler.str(info.get("invoice_addr"));
        t.provinceCode = CG0013Handler.str(info.get("privenceCode"));
        t.province = data.areaName(t.provinceCode);
        t.cityCode = CG0013Handler.str(info.get("cityCode"));
        t.cityName = data.areaName(t.cityCode);
        t.countyCode = CG0013Handler.str(info.get("countyCode"));
        t.countyName = data.areaName(t.countyCode);
        t.townCode = CG0013Handler.str(info.get("townCode"));
        t.townName = data.areaName(t.townCode);
        return t;
    }

    /** The names of the area ids joined (unknown ones left out). */
    static String areas(MallData data, Object... ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            String name = data.areaName(CG0013Handler.str(id));
            if (name != null) {
                sb.append(name);
            }
        }
        return sb.toString();
    }

    private static MallData.PreShop shop(MallData.PreOrder pre, String preOrderId) {
        for (MallData.PreShop s : pre.shops) {
            if (s.preOrderId.equals(preOrderId)) {
                return s;
            }
        }
        return null;
    }

    private static MallData.CartLine cartLine(MallData data, MallData.User user, String itemId) {
        for (MallData.CartLine c : data.cartOf(user.usercode)) {
            if (c.itemId.equals(itemId)) {
                return c;
            }
        }
        return null;
    }

    private static MallData.Coupon coupon(MallData data, long coupIssueId) {
        for (MallData.Coupon c : data.coupons) {
            if (c.coupIssueId == coupIssueId) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    /** A list of maps given as a list or as the text of one ("" is none). */
    private static List<Map<String, Object>> list(Object o) throws BizException {
        if (o instanceof String) {
            o = ((String) o).trim().isEmpty() ? null : Lenient.parse((String) o);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (o instanceof List) {
            for (Object e : (List<Object>) o) {
                if (e instanceof Map) {
                    list.add((Map<String, Object>) e);
                }
            }
        }
        return list;
    }

    private static long number(Object o) {
        try {
            return o == null ? 0 : Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
