// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.rsp.CG0091Response;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The quoted prices behind the price sheets and shop quotations (cg0091-cg0096, cg00100): one line per SKU of the
 * goods that a model (spus in the seed) names, in seed order. A model on the sheets is the spu with the SKU's
 * memory (内存); its colour is the SKU's 颜色; the shop's price is the SKU's price (guide price beside it).
 */
final class Quotes {

    private Quotes() {
    }

    static final class Line {
        MallData.Spu spu;
        MallData.Goods goods;
        MallData.Sku sku;
        MallData.Shop shop;

        String memory() {
            return sku.props.get("内存");
        }

        String color() {
            return sku.props.get("颜色");
        }

        /** The model this line quotes: spu, system standard and memory. */
        String model() {
            return spu.spuId + "|" + spu.systemStandard + "|" + memory();
        }

        boolean isModel(String spuId, String systemStandard, String memory) {
            return spu.spuId.equals(spuId) && Objects.equals(spu.systemStandard, systemStandard) && Objects.equals(memory(), memory);
        }
    }

    static List<Line> lines(MallData data) {
        List<Line> lines = new ArrayList<Line>();
        for (MallData.Spu spu : data.spus) {
            for (String gdsId : spu.gdsIds) {
                MallData.Goods goods = data.goods(gdsId);
                MallData.Shop shop = goods == null ? null : data.shop(goods.shopId);
                if (shop == null) {
                    continue;
                }
                for (MallData.Sku sku : goods.skus) {
                    Line l = new Line();
                    l.spu = spu;
                    l.goods = goods;
                    l.sku = sku;
                    l.shop = shop;
                    lines.add(l);
                }
            }
        }
        return lines;
    }

    static String brandName(MallData data, String brandId) {
        for (MallData.Brand b : data.brands) {
            if (b.brandId.equals(brandId)) {
                return b.brandName;
            }
        }
        return null;
    }

    /** The lines grouped by a key, groups in the order of their first line. */
    static Map<String, List<Line>> group(List<Line> lines, java.util.function.Function<Line, String> key) {
        Map<String, List<Line>> groups = new LinkedHashMap<String, List<Line>>();
        for (Line l : lines) {
            groups.computeIfAbsent(key.apply(l), k -> new ArrayList<Line>()).add(l);
        }
        return groups;
    }

    /** One page (1-based) of a list; past the end, empty. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * Math.max(size, 0);
        return from >= all.size() || size <= 0 ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static CG0091Response.QuotationInfo sku(Line l) {
        CG0091Response.QuotationInfo q = new CG0091Response.QuotationInfo();
        q.setGdsId(l.goods.gdsId);
        q.setSkuId(l.sku.skuId);
        q.setShopId(l.shop.shopId);
        q.setSkuColor(l.color());
        q.setGdsPrice(l.sku.price);
        q.setGuidePrice(l.sku.guidePrice);
        q.setProvinceCode(l.shop.shopLocaleCode);
        q.setIsLadder("0");
        q.setStoreModel("0");
        return q;
    }

    static List<CG0091Response.QuotationInfo> skus(List<Line> lines) {
        List<CG0091Response.QuotationInfo> list = new ArrayList<CG0091Response.QuotationInfo>();
        for (Line l : lines) {
            list.add(sku(l));
        }
        return list;
    }

    /** The shop's promotions that name any of the SKUs, each given with the first SKU it names. */
    static List<CG0091Response.ActivityInfo> activities(MallData data, String shopId, List<String> skuIds) {
        List<CG0091Response.ActivityInfo> list = new ArrayList<CG0091Response.ActivityInfo>();
        for (MallData.QuotePromotion p : data.quotePromotions) {
            for (String skuId : skuIds) {
                if (p.shopId.equals(shopId) && p.skuIds.contains(skuId)) {
                    MallData.Goods goods = data.goodsOfSku(skuId);
                    MallData.Shop shop = data.shop(shopId);
                    CG0091Response.ActivityInfo a = new CG0091Response.ActivityInfo();
                    a.setActivityId(p.activityId);
                    a.setActivityName(p.activityName);
                    a.setShowType(p.showType);
                    a.setShopId(shopId);
                    a.setSkuId(skuId);
                    a.setGdsId(goods == null ? null : goods.gdsId);
                    a.setProvinceCode(shop == null ? null : shop.shopLocaleCode);
                    list.add(a);
                    break;
                }
            }
        }
        return list;
    }

    static List<String> skuIds(List<Line> lines) {
        List<String> ids = new ArrayList<String>();
        for (Line l : lines) {
            ids.add(l.sku.skuId);
        }
        return ids;
    }
}
