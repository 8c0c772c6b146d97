// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG000302Request;
import com.valvalio.gx.mapp.model.rsp.CG000302Response;
import com.valvalio.gx.mapp.model.rsp.CG000302Response.FilterCondition;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg000302 – the side filter of a goods list, built from the goods that the request's params find:
 * "filters" holds the category (its sub-categories; type fq_catList) and the shops (fq_shopId), "sub_filters"
 * the brands (fq_brandId) and each SKU property (fq_propList, values "name-value"). type "sub_cat" answers
 * the category of fq_catList with its sub-categories as filters[0]; "sub_filters" only the sub-filters.
 * Values that the params already hold come back selected.
 */
public class CG000302Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG000302Request req = call.body(CG000302Request.class);
        MallData data = call.data();
        Map<String, Object> params = Catalog.params(call);
        List<String> cats = Catalog.ids(params, "fq_catList");
        String catId = cats.isEmpty() ? "0" : cats.get(0);
        Map<String, List<FilterCondition>> map = new LinkedHashMap<String, List<FilterCondition>>();
        List<MallData.Goods> found = Catalog.find(data, params);
        if (!"sub_filters".equals(req.getType())) {
            List<FilterCondition> filters = new ArrayList<FilterCondition>();
            MallData.Category cat = data.category(catId);
            FilterCondition catNode = node(catId, "sub_cat".equals(req.getType()) && cat != null ? cat.name : "分类",
                    null, "fq_catList");
            for (MallData.Category c : data.categories) {
                if (catId.equals(c.parentId)) {
                    FilterCondition child = node(c.catId, c.name, catId, "fq_catList");
                    child.setChildConditions(null);
                    child.setHasChildren(hasChildren(data, c.catId) ? "1" : null);
                    catNode.getChildConditions().add(child);
                }
            }
            filters.add(catNode);
            if (!"sub_cat".equals(req.getType())) {
                FilterCondition shops = node("shop", "店铺", null, "fq_shopId");
                List<String> chosen = Catalog.ids(params, "fq_shopId");
                for (MallData.Shop s : data.shops) {
                    if (has(found, "shop", s.shopId)) {
                        shops.getChildConditions().add(value(s.shopId, s.shopName, "shop", chosen));
                    }
                }
                filters.add(shops);
            }
            map.put("filters", filters);
        }
        if (!"sub_cat".equals(req.getType())) {
            map.put("sub_filters", subFilters(data, found, params));
        }
        CG000302Response rsp = new CG000302Response();
        rsp.setFilterMap(map);
        return rsp;
    }

    private static List<FilterCondition> subFilters(MallData data, List<MallData.Goods> found, Map<String, Object> params)
            throws BizException {
        List<FilterCondition> out = new ArrayList<FilterCondition>();
        FilterCondition brands = node("brand", "品牌", null, "fq_brandId");
        List<String> chosen = Catalog.ids(params, "fq_brandId");
        for (MallData.Brand b : data.brands) {
            if (has(found, "brand", b.brandId)) {
                brands.getChildConditions().add(value(b.brandId, b.brandName, "brand", chosen));
            }
        }
        out.add(brands);
        Map<String, FilterCondition> props = new LinkedHashMap<String, FilterCondition>();
        List<String> chosenProps = Catalog.ids(params, "fq_propList");
        for (MallData.Goods g : found) {
            for (MallData.Sku s : g.skus) {
                for (Map.Entry<String, String> p : s.props.entrySet()) {
                    FilterCondition prop = props.get(p.getKey());
                    if (prop == null) {
                        prop = node(p.getKey(), p.getKey(), null, "fq_propList");
                        props.put(p.getKey(), prop);
                    }
                    if (!has(prop.getChildConditions(), p.getValue())) {
                        FilterCondition v = value(p.getValue(), p.getValue(), p.getKey(), chosenProps);
                        v.setSelected(chosenProps.contains(p.getKey() + "-" + p.getValue()));
                        prop.getChildConditions().add(v);
                    }
                }
            }
        }
        out.addAll(props.values());
        return out;
    }

    private static FilterCondition node(String id, String name, String parentId, String type) {
        FilterCondition f = new FilterCondition();
        f.setId(id);
        f.setName(name);
        f.setParentId(parentId);
        f.setType(type);
        f.setHasChildren("1");
        f.setChildConditions(new ArrayList<FilterCondition>());
        return f;
    }

    private static FilterCondition value(String id, String name, String parentId, List<String> chosen) {
        FilterCondition f = new FilterCondition();
        f.setId(id);
        f.setName(name);
        f.setParentId(parentId);
        f.setSelected(chosen.contains(id));
        return f;
    }

    private static boolean hasChildren(MallData data, String catId) {
        for (MallData.Category c : data.categories) {
            if (catId.equals(c.parentId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(List<MallData.Goods> found, String field, String id) {
        for (MallData.Goods g : found) {
            if (id.equals("shop".equals(field) ? g.shopId : g.brandId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(List<FilterCondition> values, String name) {
        for (FilterCondition f : values) {
            if (name.equals(f.getName())) {
                return true;
            }
        }
        return false;
    }
}
