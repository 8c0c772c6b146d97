// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0004Request;
import com.valvalio.gx.mapp.model.rsp.CG0004Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0004 – goods detail. The goods is gdsId (else expand.params.gdsId, what a link hands the screen); the SKU
 * is the one whose property values the prop map chooses ("propIndex" → "valueIndex", as the propeties offer
 * them as "propIndex_valueIndex"), else skuId, else the first in stock. requestType "getdetail" answers the
 * second page (spec table, web tabs), "getcommission" the sales income table of the SKU's price.
 */
public class CG0004Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0004Request req = call.body(CG0004Request.class);
        MallData data = call.data();
        Map<String, Object> params = Catalog.params(call);
        String gdsId = req.getGdsId() != null ? req.getGdsId() : Catalog.text(params, "gdsId");
        MallData.Goods g = data.goods(gdsId);
        if (g == null) {
            throw BizException.notFound("商品不存在或已下架");
        }
        MallData.Sku sku = sku(g, req.getProp(), req.getSkuId() != null ? req.getSkuId() : Catalog.text(params, "skuId"));
        CG0004Response rsp = new CG0004Response();
        if ("getdetail".equals(req.getRequestType())) {
            Map<String, Object> expand = new HashMap<String, Object>();
            expand.put("data", g.specs);
            expand.put("desc", g.descFile);
            expand.put("html", g.htmlFile);
            expand.put("part", g.partFile);
            rsp.setExpand(expand);
            return rsp;
        }
        if ("getcommission".equals(req.getRequestType())) {
            if (g.commission > 0) {
                rsp.setExpand(commission(data.meta, g.commission));
            }
            return rsp;
        }
        rsp.setMainInfo(mainInfo(call, g, sku));
        rsp.setGoodsInfo(goodsInfo(data.shop(g.shopId), sku));
        return rsp;
    }

    private static MallData.Sku sku(MallData.Goods g, Map<String, String> prop, String skuId) throws BizException {
        if (prop != null && !prop.isEmpty()) {
            List<String> names = propNames(g);
            for (MallData.Sku s : g.skus) {
                boolean all = true;
                for (Map.Entry<String, String> p : prop.entrySet()) {
                    String name = names.get(Integer.parseInt(p.getKey()));
                    all &= values(g, name).get(Integer.parseInt(p.getValue())).equals(s.props.get(name));
                }
                if (all) {
                    return s;
                }
            }
            throw BizException.notFound("该规格暂无商品");
        }
        MallData.Sku s = g.sku(skuId);
        return s != null ? s : Catalog.mainSku(g);
    }

    private static List<String> propNames(MallData.Goods g) {
        List<String> names = new ArrayList<String>();
        for (MallData.Sku s : g.skus) {
            for (String n : s.props.keySet()) {
                if (!names.contains(n)) {
                    names.add(n);
                }
            }
        }
        return names;
    }

    private static List<String> values(MallData.Goods g, String name) {
        List<String> values = new ArrayList<String>();
        for (MallData.Sku s : g.skus) {
            String v = s.props.get(name);
            if (v != null && !values.contains(v)) {
                values.add(v);
            }
        }
        return values;
    }

    private static CG0004Response.GoodsMainInfo mainInfo(BizCall call, MallData.Goods g, MallData.Sku sku) {
        MallData data = call.data();
        MallData.Shop shop = data.shop(g.shopId);
        CG0004Response.GoodsMainInfo m = new CG0004Response.GoodsMainInfo();
        m.setGdsId(g.gdsId);
        m.setGdsName(g.gdsName);
        m.setTitle(g.title);
        m.setAdesc(g.adesc);
        m.setShopid(g.shopId);
        if (shop != null) {
            m.setShopName(shop.shopName);
            m.setShopLocaleCode(shop.shopLocaleCode);
        }
        m.setCatId(g.catId);
        m.setCatFirst(Long.parseLong(g.catFirst));
        m.setBrandId(g.brandId);
        List<String> pics = new ArrayList<String>();
        for (String p : g.pics) {
            pics.add(call.url(p));
        }
        m.setPicList(pics);
        // a card package (category 700) shows its parameters, each group holding its value under its own title
        LinkedHashMap<String, Map<String, String>> props = new LinkedHashMap<String, Map<String, String>>();
        List<String> names = propNames(g);
        for (int i = 0; i < names.size(); i++) {
            Map<String, String> options = new LinkedHashMap<String, String>();
            if ("700".equals(g.catId)) {
                options.put(names.get(i), sku.props.get(names.get(i)));
            } else {
                List<String> values = values(g, names.get(i));
                for (int j = 0; j < values.size(); j++) {
                    options.put(values.get(j), i + "_" + j);
                }
                options.put("hasselect", sku.props.get(names.get(i)));
            }
            props.put(names.get(i), options);
        }
        m.setPropeties(props);
        int[] counts = new int[3];
        for (MallData.Evaluation e : data.evaluationsOf(g.gdsId)) {
            counts[e.score >= 4 ? 0 : e.score == 3 ? 1 : 2]++;
        }
        Map<String, Integer> evalCount = new HashMap<String, Integer>();
        evalCount.put("GOOD_COUNT", counts[0]);
        evalCount.put("MIDDLE_COUNT", counts[1]);
        evalCount.put("NO_COUNT", counts[2]);
        m.setEvalCount(evalCount);
        m.setMinBuyCount(g.minBuyCount);
        m.setGdsTotalStock(Catalog.stock(g));
        m.setCommission(g.commission);
        m.setIsCrowd(g.crowd);
        m.setAutoReplaceGrant(g.upin);
        m.setTicket(true);
        m.setInsured(true);
        List<CG0004Response.AnotherLink> like = new ArrayList<CG0004Response.AnotherLink>();
        for (MallData.Goods o : data.goods) {
            if (o != g && o.catId.equals(g.catId) && like.size() < 4) {
                CG0004Response.AnotherLink l = new CG0004Response.AnotherLink();
                l.setName(o.gdsName);
                l.setImgUrl(Catalog.pic(call, o));
                l.setPrice(Catalog.price(o));
                l.setGoodsUrl(Catalog.url(call, o));
                like.add(l);
            }
        }
        m.setLikeList(like);
        boolean coupons = false;
        for (MallData.Coupon c : data.coupons) {
            coupons |= g.shopId.equals(c.shopId) && c.remainAmount > 0;
        }
        m.setExpandItem("coupon", coupons);
        return m;
    }

    private static CG0004Response.GoodsInfo goodsInfo(MallData.Shop shop, MallData.Sku sku) {
        CG0004Response.GoodsInfo i = new CG0004Response.GoodsInfo();
        i.setSkuId(sku.skuId);
        i.setPrice(sku.price);
        i.setGuidePrice(sku.guidePrice);
        i.setAgentPrice(sku.guidePrice);
        i.setContractPrice(sku.price);
        i.setStock((int) sku.stock);
        i.setIsCustomerPrice("0");
        i.setShopPriceType(shop == null ? null : shop.shopPriceType);
        i.setIsRightGoods("0");
        return i;
    }

    /**
     * The sales income table: datas row 0 holds the column titles, each later row one row of the row groups,
     * each cell the commission times the seed's rate for that cell, in yuan.
     */
    private static Map<String, Object> commission(MallData.Meta meta, long commission) {
        List<List<String>> datas = new ArrayList<List<String>>();
        List<String> titles = new ArrayList<String>();
        for (List<String> group : meta.commissionCols) {
            titles.addAll(group.subList(1, group.size()));
        }
        datas.add(titles);
        for (List<Integer> rates : meta.commissionRates) {
            List<String> row = new ArrayList<String>();
            for (Integer rate : rates) {
                row.add(BigDecimal.valueOf(commission * rate).movePointLeft(4).setScale(2).toPlainString());
            }
            datas.add(row);
        }
        Map<String, Object> expand = new HashMap<String, Object>();
        expand.put("colheaders", meta.commissionCols);
        expand.put("rowheaders", meta.commissionRows);
        expand.put("datas", datas);
        return expand;
    }
}
