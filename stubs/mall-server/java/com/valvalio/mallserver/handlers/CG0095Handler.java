// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0095Request;
import com.valvalio.gx.mapp.model.rsp.CG0095Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * cg0095 – one model (spu, system standard, memory): its colours, and a page of the shops that quote it with each
 * colour's price. order 2 puts the shops cheapest first for the colour asked, 1 dearest first (shops without it
 * last); 0 keeps the quotation order.
 */
public class CG0095Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData data = call.data();
        CG0095Request req = call.body(CG0095Request.class);
        List<Quotes.Line> lines = new ArrayList<Quotes.Line>();
        List<CG0095Response.SkuColorInfo> colors = new ArrayList<CG0095Response.SkuColorInfo>();
        List<String> colorNames = new ArrayList<String>();
        for (Quotes.Line l : Quotes.lines(data)) {
            if (l.isModel(req.getSpuId(), req.getSystemStandard(), req.getMemory())) {
                lines.add(l);
                if (!colorNames.contains(l.color())) {
                    colorNames.add(l.color());
                    CG0095Response.SkuColorInfo c = new CG0095Response.SkuColorInfo();
                    c.setSkuColor(l.color());
                    colors.add(c);
                }
            }
        }
        Map<String, List<Quotes.Line>> byShop = Quotes.group(lines, l -> l.shop.shopId);
        List<List<Quotes.Line>> shops = new ArrayList<List<Quotes.Line>>(byShop.values());
        if (req.getColor() != null && ("1".equals(req.getOrder()) || "2".equals(req.getOrder()))) {
            final int sign = "2".equals(req.getOrder()) ? 1 : -1;
            Collections.sort(shops, Comparator.comparingLong(s -> {
                Long p = price(s, req.getColor());
                return p == null ? Long.MAX_VALUE : sign * p;
            }));
        }
        CG0095Response rsp = new CG0095Response();
        List<CG0095Response.ShopInfo> shopInfos = new ArrayList<CG0095Response.ShopInfo>();
        List<CG0095Response.SkuPrice> prices = new ArrayList<CG0095Response.SkuPrice>();
        for (List<Quotes.Line> shop : Quotes.page(shops, req.getPage(), req.getSize())) {
            CG0095Response.ShopInfo s = new CG0095Response.ShopInfo();
            s.setShopId(shop.get(0).shop.shopId);
            s.setShopName(shop.get(0).shop.shopName);
            Long p = price(shop, req.getColor());
            s.setPrice(p == null ? shop.get(0).sku.price : p);
            shopInfos.add(s);
            for (Quotes.Line l : shop) {
                CG0095Response.SkuPrice sp = new CG0095Response.SkuPrice();
                sp.setGdsId(l.goods.gdsId);
                sp.setSkuId(l.sku.skuId);
                sp.setShopId(l.shop.shopId);
                sp.setSkuColor(l.color());
                sp.setGdsPrice(l.sku.price);
                sp.setGuidePrice(l.sku.guidePrice);
                sp.setProvinceCode(l.shop.shopLocaleCode);
                sp.setIsLadder("0");
                sp.setStoreModel("0");
                prices.add(sp);
            }
        }
        if (!lines.isEmpty()) {
            Quotes.Line first = lines.get(0);
            rsp.setGdsId(first.goods.gdsId);
            rsp.setModelName(first.spu.spuName);
            rsp.setSpuType(first.spu.spuId);
            rsp.setSystemStandard(first.spu.systemStandard);
            rsp.setMemory(first.memory());
        }
        rsp.setQuotationUpdateTime(data.quotationUpdateTime);
        rsp.setColorList(colors);
        rsp.setShopInfoList(shopInfos);
        rsp.setSkuPriceList(prices);
        return rsp;
    }

    /** The shop's lowest price for the colour, or null when it has none. */
    private static Long price(List<Quotes.Line> shop, String color) {
        Long min = null;
        for (Quotes.Line l : shop) {
            if ((color == null || color.equals(l.color())) && (min == null || l.sku.price < min)) {
                min = l.sku.price;
            }
        }
        return min;
    }
}
