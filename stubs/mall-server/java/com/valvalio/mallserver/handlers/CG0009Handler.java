// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0009Request;
import com.valvalio.gx.mapp.model.rsp.CG000302Response.FilterCondition;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.OrdExpress;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0009 – the user's orders: exactly the orderids asked for (or the crowd-funding order of crowdId), else a page
 * of the orders filtered by status, activation, order code (its end), creation date range, order type (FAIR,
 * ZG terminals, KB cards, or the type code) and query type, newest first. initFilter asks for the filter choices.
 */
public class CG0009Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0009Request req = call.body(CG0009Request.class);
        List<MallData.Order> found = new ArrayList<MallData.Order>();
        boolean byId = req.getOrderids() != null && !req.getOrderids().isEmpty();
        for (MallData.Order o : data.ordersOf(user.usercode)) {
            if (byId ? req.getOrderids().contains(o.ordercode) || isCrowd(o, req.getCrowdId(), req.getCrowdType())
                    : matches(o, req)) {
                found.add(o);
            }
        }
        if (!byId) {
            Collections.sort(found, new Comparator<MallData.Order>() {
                @Override
                public int compare(MallData.Order a, MallData.Order b) {
                    return Long.compare(b.createTime, a.createTime);
                }
            });
            found = Catalog.page(found, req.getPage(), req.getSize());
        }
        CG0009Response rsp = new CG0009Response();
        List<CG0009Response.Order> orders = new ArrayList<CG0009Response.Order>();
        for (MallData.Order o : found) {
            orders.add(toOrder(call, o));
        }
        rsp.setOrders(orders);
        if (req.getInitFilter() != null) {
            Map<String, FilterCondition> filters = new LinkedHashMap<String, FilterCondition>();
            filters.put("orderstatus", condition("orderstatus", "订单状态", "01", "02", "04", "06", "99"));
            if ("02".equals(req.getQueryType())) {
                filters.put("activestatus", condition("activestatus", "激活状态"));
            }
            rsp.setFilterMap(filters);
        }
        return rsp;
    }

    private static boolean isCrowd(MallData.Order o, String crowdId, String type) {
        return crowdId != null && o.crowd != null && crowdId.equals(o.crowd.crowdId) && (type == null || type.equals(o.crowd.type));
    }

    private static boolean matches(MallData.Order o, CG0009Request req) throws BizException {
        if (req.getStatus() != null && !req.getStatus().equals(o.status)
                || req.getActiveStatus() != null && !req.getActiveStatus().equals(o.activeStatus)
                || req.getQueryType() != null && !req.getQueryType().equals(o.queryType)
                || req.getCrowdId() != null && !isCrowd(o, req.getCrowdId(), req.getCrowdType())) {
            return false;
        }
        String code = req.getOrdercode();
        if (code != null && !code.isEmpty() && !o.ordercode.endsWith(code)
                && !(o.crowd != null && o.crowd.crowdId.endsWith(code))) {
            return false;
        }
        String type = req.getOrderType();
        boolean card = o.ordercode.startsWith("KB");
        boolean fair = "20".equals(o.orderType);
        if (type != null && !("FAIR".equals(type) ? fair : "KB".equals(type) ? card
                : "ZG".equals(type) || "100".equals(type) ? !fair && !card : type.equals(o.orderType))) {
            return false;
        }
        return (req.getStartTime() == null || o.createTime >= day(req.getStartTime()))
                && (req.getEndTime() == null || o.createTime < day(req.getEndTime()) + 24L * 3600 * 1000);
    }

    private static long day(String yyyyMMdd) throws BizException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            throw BizException.badRequest("日期格式不正确：" + yyyyMMdd);
        }
    }

    private static FilterCondition condition(String id, String name, String... statuses) {
        FilterCondition c = new FilterCondition();
        c.setId(id);
        c.setName(name);
        List<FilterCondition> children = new ArrayList<FilterCondition>();
        String[][] options = statuses.length > 0 ? null : new String[][] {{"0", "未激活"}, {"1", "部分激活"}, {"2", "全部激活"}};
        for (int i = 0; i < (options == null ? statuses.length : options.length); i++) {
            FilterCondition child = new FilterCondition();
            child.setId(options == null ? statuses[i] : options[i][0]);
            child.setName(options == null ? STATUS_NAMES.get(statuses[i]) : options[i][1]);
            child.setParentId(id);
            children.add(child);
        }
        c.setChildConditions(children);
        return c;
    }

    static final Map<String, String> STATUS_NAMES = new LinkedHashMap<String, String>();

    static {
        STATUS_NAMES.put("01", "待付款");
        STATUS_NAMES.put("02", "待发货");
        STATUS_NAMES.put("03", "待激活");
        STATUS_NAMES.put("04", "已发货");
        STATUS_NAMES.put("05", "部分发货");
        STATUS_NAMES.put("06", "已收货");
        STATUS_NAMES.put("99", "已取消");
    }

    /** One stored order as the app's Order. */
    static CG0009Response.Order toOrder(BizCall call, MallData.Order o) {
        MallData data = call.data();
        MallData.Shop shop = data.shop(o.shopId);
        CG0009Response.Order r = new CG0009Response.Order();
        r.setOrdercode(o.ordercode);
        r.setStatus(o.status);
        r.setStatusName("06".equals(o.status) && "2".equals(o.commentStatus) ? "已评价" : STATUS_NAMES.get(o.status));
        r.setPayStatus(o.payStatus);
        r.setActiveStatus(o.activeStatus);
        r.setOrderType(o.orderType);
        r.setQueryType(o.queryType);
        r.setShopid(o.shopId);
        if (shop != null) {
            r.setShopName(shop.shopName);
            r.setShopPriceType(shop.shopPriceType);
        }
        r.setCreateTime(new Date(o.createTime));
        r.setTotalPrice(o.totalPrice);
        r.setFreight(o.freight);
        r.setRemark(o.voucherRemark != null ? o.voucherRemark : o.remark);
        r.setCancelRemark(o.cancelRemark);
        r.setCommentStatus(o.commentStatus);
        r.setHaveAdd(o.haveAdd);
        r.setOfflineFlag(o.offlineFlag);
        List<String> images = new ArrayList<String>();
        for (String id : o.voucherIds) {
            images.add(call.url("/img/" + id));
        }
        r.setImageNames(images);
        LinkedHashMap<String, Long> reduce = new LinkedHashMap<String, Long>();
        long coupons = 0;
        for (Long issue : o.usedCoupons) {
            for (MallData.Coupon c : data.coupons) {
                coupons += c.coupIssueId == issue ? c.couponAmount : 0;
            }
        }
        reduce(reduce, "优惠券", coupons);
        reduce(reduce, "积分抵扣", o.usedPoints);
        reduce(reduce, "现金账户", o.usedPrepay);
        r.setReduceFeeMap(reduce);
        List<OrdExpress> parcels = new ArrayList<OrdExpress>();
        for (MallData.Parcel p : o.parcels) {
            OrdExpress e = new OrdExpress();
            e.setExpress(p.express);
            e.setExpressNo(p.expressNo);
            e.setExpressShortName(p.expressShortName);
            e.setProvinceCode(p.provinceCode);
            e.setSubOrder(p.subOrder);
            parcels.add(e);
        }
        r.setOrdExpressList(parcels);
        if (o.address != null) {
            CG0009Response.Order.Address a = new CG0009Response.Order.Address();
            a.setName(o.address.name);
            a.setPhone(o.address.phone);
            a.setAddress(o.address.address);
            r.setAddress(a);
        }
        if (o.crowd != null) {
            CG0009Response.Crowd c = new CG0009Response.Crowd();
            c.setCrowdId(o.crowd.crowdId);
            c.setType(o.crowd.type);
            c.setStatus(o.crowd.status);
            List<CG0009Response.Crowd.CrowdOrderMessageVO> steps = new ArrayList<CG0009Response.Crowd.CrowdOrderMessageVO>();
            for (MallData.CrowdStep s : o.crowd.steps) {
                CG0009Response.Crowd.CrowdOrderMessageVO m = new CG0009Response.Crowd.CrowdOrderMessageVO();
                m.setDealTime(s.time);
                m.setDealStaff(s.staff);
                m.setDealMessage(s.message);
                steps.add(0, m); // newest first
            }
            c.setCrowdProcessList(steps);
            r.setCrowd(c);
        }
        long fee = 0;
        List<CG0009Response.Order.Product> products = new ArrayList<CG0009Response.Order.Product>();
        for (MallData.OrderItem i : o.items) {
            MallData.Goods g = data.goods(i.gdsId);
            MallData.Sku sku = g == null ? null : g.sku(i.skuId);
            CG0009Response.Order.Product p = new CG0009Response.Order.Product();
            p.setSubOrderId(i.subOrderId);
            p.setGdsId(i.gdsId);
            p.setSkuId(i.skuId);
            p.setPrice(i.price);
            p.setCount(i.count);
            p.setStatus(i.status);
            p.setStatusName(STATUS_NAMES.get(i.status));
            p.setActiveStatus(i.activeStatus);
            p.setIfExtendReceive(i.ifExtendReceive);
            if (g != null) {
                p.setCatId(g.catId);
                p.setpName(g.gdsName);
                p.setPic(g.pics.isEmpty() ? null : call.url(g.pics.get(0)));
                r.setCatId(g.catId);
            } else if (data.cardPackage(i.gdsId) != null) {
                p.setCatId("900");
                p.setpName(data.cardPackage(i.gdsId).name);
            }
            if (sku != null) {
                p.setColorName(join(sku.props.values()));
            }
            products.add(p);
            fee += i.price * i.count;
        }
        r.setProducts(products);
        r.setOrderFee(fee);
        r.setPic(products.isEmpty() ? null : products.get(0).getPic());
        r.setExpandItem("DELIVARY_TYPE", o.deliveryType);
        return r;
    }

    private static void reduce(Map<String, Long> map, String name, long fen) {
        if (fen > 0) {
            map.put(name, fen);
        }
    }

    private static String join(Iterable<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(sb.length() > 0 ? " " : "").append(v);
        }
        return sb.toString();
    }
}
