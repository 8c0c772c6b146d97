// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0003Request;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.valvalio.gx.mapp.model.rsp.CG0045Response;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * cg0003 – goods search (searchType "1" or none), shop search ("2"), suggestions while typing
 * (type "suggestion": names of goods, brands and categories holding the typed text, with how many goods each
 * finds) and one shop's goods (shopId).
 */
public class CG0003Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0003Request req = call.body(CG0003Request.class);
        MallData data = call.data();
        Map<String, Object> params = Catalog.params(call);
        CG0003Response rsp = new CG0003Response();
        rsp.setSearchType(req.getSearchType());
        if ("suggestion".equals(req.getType())) {
            rsp.setSuggestions(suggestions(data, Catalog.text(params, "fq_searchKey")));
            return rsp;
        }
        if ("2".equals(req.getSearchType())) {
            rsp.setShops(shops(call, Catalog.text(params, "fq_searchKey")));
            return rsp;
        }
        if (req.getShopId() != null) {
            params.put("fq_shopId", req.getShopId());
        }
        List<MallData.Goods> found = Catalog.find(data, params);
        Catalog.sort(found, req.getSortType());
        List<CG0003Response.Product> products = new ArrayList<CG0003Response.Product>();
        for (MallData.Goods g : Catalog.page(found, req.getPage(), req.getSize())) {
            CG0003Response.Product p = new CG0003Response.Product();
            p.setTitle(g.title);
            p.setPic(Catalog.pic(call, g));
            p.setClickUrl(Catalog.url(call, g));
            p.setPrice(Catalog.price(g));
            p.setGdsSale(String.valueOf(g.sales));
            MallData.Shop shop = data.shop(g.shopId);
            p.setShopName(shop == null ? null : shop.shopName);
            p.setAdesc(g.adesc);
            products.add(p);
        }
        rsp.setProducts(products);
        return rsp;
    }

    private static List<Item> suggestions(MallData data, String key) throws BizException {
        List<Item> out = new ArrayList<Item>();
        if (key == null) {
            return out;
        }
        Set<String> names = new LinkedHashSet<String>();
        for (MallData.Brand b : data.brands) {
            names.add(b.brandName);
        }
        for (MallData.Category c : data.categories) {
            names.add(c.name);
        }
        for (MallData.Goods g : data.goods) {
            names.add(g.gdsName);
        }
        for (String name : names) {
            if (out.size() < 10 && name != null && name.toLowerCase().contains(key.toLowerCase())) {
                Map<String, Object> p = new HashMap<String, Object>();
                p.put("fq_searchKey", name);
                int n = Catalog.find(data, p).size();
                if (n > 0) {
                    out.add(new Item(name, String.valueOf(n)));
                }
            }
        }
        return out;
    }

    private static List<CG0045Response.Shop> shops(BizCall call, String key) {
        List<CG0045Response.Shop> out = new ArrayList<CG0045Response.Shop>();
        for (MallData.Shop s : call.data().shops) {
            if (key != null && !s.shopName.contains(key)) {
                continue;
            }
            CG0045Response.Shop shop = new CG0045Response.Shop();
            shop.setShopId(s.shopId);
            shop.setShopName(s.shopName);
            shop.setShopIcon(call.url(s.shopIcon));
            shop.setShopClickUrl(call.url("/shophome/index?shopId=" + s.shopId));
            List<CG0045Response.Product> products = new ArrayList<CG0045Response.Product>();
            for (MallData.Goods g : call.data().goods) {
                if (s.shopId.equals(g.shopId)) {
                    products.add(Catalog.product45(call, g));
                    shop.setSaleAmount(shop.getSaleAmount() + g.sales);
                }
            }
            shop.setGdsAmount(products.size());
            shop.setProducts(products);
            out.add(shop);
        }
        return out;
    }
}
