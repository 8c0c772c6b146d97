// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0034Request;
import com.valvalio.gx.mapp.model.rsp.CG0034Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0034 – evaluations of an order's goods. Entries with ping false ask for the form: the evaluation kept for
 * each sub-order, or an empty one with the tags to choose from. An entry with ping true evaluates one received
 * sub-order (five ratings of 1..5, text, tags), once; when all goods of the order are evaluated the order is.
 */
public class CG0034Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CG0034Request req = call.body(CG0034Request.class);
        if (req.getEvaluations() == null || req.getEvaluations().isEmpty()) {
            throw BizException.badRequest("缺少评价的商品");
        }
        List<CG0034Response.Evaluation> list = new ArrayList<CG0034Response.Evaluation>();
        for (CG0034Request.Evaluation e : req.getEvaluations()) {
            MallData.Order o = CG0016Handler.order(call, user, e.getOrderId());
            MallData.OrderItem item = null;
            for (MallData.OrderItem i : o.items) {
                if (i.subOrderId.equals(e.getSubOrderId())) {
                    item = i;
                }
            }
            if (item == null) {
                throw BizException.notFound("订单中没有该商品");
            }
            if (e.isPing()) {
                submit(data, user, o, item, e);
            }
            list.add(toEvaluation(data, o, item, kept(data, o, item)));
        }
        CG0034Response rsp = new CG0034Response();
        rsp.setEvaluations(list);
        return rsp;
    }

    private static void submit(MallData data, MallData.User user, MallData.Order o, MallData.OrderItem item,
            CG0034Request.Evaluation e) throws BizException {
        if (!"06".equals(o.status)) {
            throw BizException.refused("确认收货后才能评价");
        }
        if (kept(data, o, item) != null) {
            throw BizException.refused("该商品已评价，不能重复评价");
        }
        Integer[] ratings = {e.getRating0(), e.getRating1(), e.getRating2(), e.getRating3(), e.getRating4()};
        for (Integer r : ratings) {
            if (r == null || r < 1 || r > 5) {
                throw BizException.badRequest("请为每一项打分（1到5星）");
            }
        }
        if (e.getEvaluation() == null || e.getEvaluation().trim().isEmpty()) {
            throw BizException.badRequest("请输入商品评价内容");
        }
        MallData.Evaluation ev = new MallData.Evaluation();
        ev.usercode = user.usercode;
        ev.orderId = o.ordercode;
        ev.subOrderId = item.subOrderId;
        ev.gdsId = item.gdsId;
        ev.skuId = item.skuId;
        ev.shopId = o.shopId;
        ev.staffName = user.channelName;
        ev.staffLevel = user.levelName;
        ev.staffLocation = data.areaName(user.provinceId);
        ev.score = ratings[0];
        ev.rating1 = ratings[1];
        ev.rating2 = ratings[2];
        ev.rating3 = ratings[3];
        ev.rating4 = ratings[4];
        ev.body = e.getEvaluation();
        if (e.getTagIds() != null) {
            ev.tagIds.addAll(e.getTagIds());
        }
        if (e.getTagNames() != null && !e.getTagNames().isEmpty()) {
            ev.tags.addAll(java.util.Arrays.asList(e.getTagNames().split(",")));
        }
        ev.tagNamesCustom = e.getTagNamesCustom();
        java.text.SimpleDateFormat minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        ev.time = minute.format(new java.util.Date());
        ev.orderTime = minute.format(new java.util.Date(o.createTime)).substring(0, 10);
        data.evaluations.add(ev);
        boolean all = true;
        for (MallData.OrderItem i : o.items) {
            all &= kept(data, o, i) != null;
        }
        if (all) {
            o.commentStatus = "2";
        }
    }

    private static MallData.Evaluation kept(MallData data, MallData.Order o, MallData.OrderItem item) {
        for (MallData.Evaluation ev : data.evaluations) {
            if (o.ordercode.equals(ev.orderId) && item.subOrderId.equals(ev.subOrderId)) {
                return ev;
            }
        }
        return null;
    }

    private static CG0034Response.Evaluation toEvaluation(MallData data, MallData.Order o, MallData.OrderItem item,
            MallData.Evaluation ev) {
        CG0034Response.Evaluation r = new CG0034Response.Evaluation();
        r.setSubOrderId(item.subOrderId);
        r.setGdsId(item.gdsId);
        r.setSkuId(item.skuId);
        r.setShopId(o.shopId);
        MallData.Goods g = data.goods(item.gdsId);
        r.setCatId(g == null ? null : g.catId);
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        if (ev == null) {
            for (MallData.NameValue t : data.evalTags) {
                ids.append(ids.length() > 0 ? "," : "").append(t.value);
                names.append(names.length() > 0 ? "," : "").append(t.name);
            }
        } else {
            r.setPing(true);
            r.setRating0(ev.score);
            r.setRating1(ev.rating1);
            r.setRating2(ev.rating2);
            r.setRating3(ev.rating3);
            r.setRating4(ev.rating4);
            r.setEvaluation(ev.body);
            for (String id : ev.tagIds) {
                ids.append(ids.length() > 0 ? "," : "").append(id);
            }
            names.append(String.join(",", ev.tags));
            if (ev.tagNamesCustom != null && !ev.tagNamesCustom.isEmpty()) {
                names.append(names.length() > 0 ? "," : "").append(ev.tagNamesCustom);
            }
        }
        r.setTagIds(ids.toString());
        r.setTagNames(names.toString());
        return r;
    }
}
