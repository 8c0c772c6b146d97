// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.rsp.CG0045Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.Lenient;
import com.valvalio.mallserver.MallData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The goods search shared by cg0003, cg000301, cg000302 and cg0049: the filter keys of a request's
 * expand.params, the sort codes of utils/Constants, paging and the goods' links.
 */
public final class Catalog {

    private Catalog() {
    }

    /** The request's expand.params (the app sends a map), or an empty map. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> params(BizCall call) {
        Object p = call.expand("params");
        return p instanceof Map ? (Map<String, Object>) p : new HashMap<String, Object>();
    }

    public static String text(Map<String, Object> params, String key) {
        Object v = params.get(key);
        return v == null || String.valueOf(v).trim().isEmpty() ? null : String.valueOf(v).trim();
    }

    /** A filter value: the text of a JSON array (["101"]) or one plain id; empty when unset. */
    public static List<String> ids(Map<String, Object> params, String key) throws BizException {
        String v = text(params, key);
        List<String> out = new ArrayList<String>();
        if (v == null) {
            return out;
        }
        Object parsed = v.startsWith("[") ? Lenient.parse(v) : v;
        if (parsed instanceof List) {
            for (Object o : (List<?>) parsed) {
                out.add(String.valueOf(o));
            }
        } else {
            out.add(String.valueOf(parsed));
        }
        return out;
    }

    /** The goods that pass every filter of the params, in seed order. */
    public static List<MallData.Goods> find(MallData data, Map<String, Object> params) throws BizException {
        String key = text(params, "fq_searchKey");
        if (key == null) {
            key = text(params, "q");
        }
        List<String> cats = ids(params, "fq_catList");
        List<String> brands = ids(params, "fq_brandId");
        List<String> shops = ids(params, "fq_shopId");
        List<String> props = ids(params, "fq_propList");
        boolean inStock = "1".equals(text(params, "instock"));
        BigDecimal low = yuan(text(params, "range_gdsPriceLow"));
        BigDecimal high = yuan(text(params, "range_gdsPriceHigh"));
        List<MallData.Goods> out = new ArrayList<MallData.Goods>();
        for (MallData.Goods g : data.goods) {
            BigDecimal price = BigDecimal.valueOf(price(g)).movePointLeft(2);
            if ((key == null || matches(data, g, key))
                    && (cats.isEmpty() || inCategories(data, g, cats))
                    && (brands.isEmpty() || brands.contains(g.brandId))
                    && (shops.isEmpty() || shops.contains(g.shopId))
                    && (props.isEmpty() || hasProps(g, props))
                    && (!inStock || stock(g) > 0)
                    && (low == null || price.compareTo(low) >= 0)
                    && (high == null || price.compareTo(high) <= 0)) {
                out.add(g);
            }
        }
        return out;
    }

    private static BigDecimal yuan(String v) {
        try {
            return v == null ? null : new BigDecimal(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean matches(MallData data, MallData.Goods g, String key) {
        MallData.Brand b = data.brand(g.brandId);
        MallData.Category c = data.category(g.catId);
        String all = g.gdsName + " " + g.title + " " + (b == null ? "" : b.brandName) + " " + (c == null ? "" : c.name);
        return all.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    /** Whether the goods' category or one above it is in the list. */
    public static boolean inCategories(MallData data, MallData.Goods g, List<String> cats) {
        for (String id = g.catId; id != null; ) {
            if (cats.contains(id)) {
                return true;
            }
            MallData.Category c = data.category(id);
            id = c == null ? null : c.parentId;
        }
        return cats.contains(g.catFirst);
    }

    /** Each "name-value" of the list is a property value that one of the goods' SKUs has. */
    private static boolean hasProps(MallData.Goods g, List<String> props) {
        for (String p : props) {
            int dash = p.indexOf('-');
            boolean found = false;
            for (MallData.Sku s : g.skus) {
                found |= dash > 0 && p.substring(dash + 1).equals(s.props.get(p.substring(0, dash)));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public static long stock(MallData.Goods g) {
        long n = 0;
        for (MallData.Sku s : g.skus) {
            n += s.stock;
        }
        return n;
    }

    /** The SKU shown first: the first one in stock, else the first. */
    public static MallData.Sku mainSku(MallData.Goods g) {
        for (MallData.Sku s : g.skus) {
            if (s.stock > 0) {
                return s;
            }
        }
        return g.skus.isEmpty() ? new MallData.Sku() : g.skus.get(0);
    }

    public static long price(MallData.Goods g) {
        return mainSku(g).price;
    }

    /**
     * Sorts by a sort code: odd ascending, even descending; 1/2 comprehensive (sales), 3/4 guide price (what a
     * guest sees), 5/6 sales, 7/8 time on sale, 11/12 price. Other codes keep the order.
     */
    public static void sort(List<MallData.Goods> list, String sortType) {
        final int code;
        try {
            code = Integer.parseInt(sortType);
        } catch (NumberFormatException e) {
            return;
        }
        Comparator<MallData.Goods> by = new Comparator<MallData.Goods>() {
            @Override
            public int compare(MallData.Goods a, MallData.Goods b) {
                return Long.compare(key(a), key(b));
            }

            private long key(MallData.Goods g) {
                switch ((code + 1) / 2) {
                    case 2:
                        return mainSku(g).guidePrice;
                    case 4:
                        return g.shelveTime;
                    case 6:
                        return price(g);
                    default:
                        return g.sales;
                }
            }
        };
        Collections.sort(list, code % 2 == 1 ? by : Collections.reverseOrder(by));
    }

    /** One page (page from 1); past the end an empty list. */
    public static <T> List<T> page(List<T> list, Integer page, Integer size) {
        int p = page == null || page < 1 ? 1 : page;
        int n = size == null || size < 1 ? 10 : size;
        int from = Math.min(list.size(), (p - 1) * n);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + n)));
    }

    /** The goods' link, as PromotionParseUtil reads it (gopage goods). */
    public static String url(BizCall call, MallData.Goods g) {
        return call.url("/goods/pageInit?gdsId=" + g.gdsId + "&skuId=" + mainSku(g).skuId + "&shopId=" + g.shopId);
    }

    public static String pic(BizCall call, MallData.Goods g) {
        return g.pics.isEmpty() ? null : call.url(g.pics.get(0));
    }

    /** A goods as the shop page and hot-shop lists show it. */
    public static CG0045Response.Product product45(BizCall call, MallData.Goods g) {
        CG0045Response.Product p = new CG0045Response.Product();
        p.setName(g.gdsName);
        p.setImgUrl(pic(call, g));
        p.setPrice(String.valueOf(price(g)));
        p.setClickUrl(url(call, g));
        p.setExpandItem("sale", String.valueOf(g.sales));
        return p;
    }
}
