// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0092Request;
import com.valvalio.gx.mapp.model.rsp.CG0092Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * cg0092 – the price sheet across shops, one entry per model (spu): queryType 1 the models a sheet opens with
 * (hot), 3 the models asked for in spuIds, each with its first page of shops; 2 a further page of shops for the one
 * model in spuIds. A shop row holds the model's memories with each colour's price.
 */
public class CG0092Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData data = call.data();
        CG0092Request req = call.body(CG0092Request.class);
        List<MallData.Spu> spus = new ArrayList<MallData.Spu>();
        for (MallData.Spu spu : data.spus) {
            if ("1".equals(req.getQueryType()) ? spu.hot : asked(req, spu)) {
                spus.add(spu);
            }
        }
        CG0092Response rsp = new CG0092Response();
        rsp.setQueryType(req.getQueryType());
        rsp.setQuotationUpdateTime(data.quotationUpdateTime);
        if ("2".equals(req.getQueryType())) {
            rsp.setShopResult(spus.isEmpty() ? new ArrayList<CG0092Response.QuotationInfoShop>()
                    : shops(data, spus.get(0), req.getSpuPage(), req.getSpuSize()));
            return rsp;
        }
        List<CG0092Response.QuotationInfoBrand> brands = new ArrayList<CG0092Response.QuotationInfoBrand>();
        for (MallData.Spu spu : Quotes.page(spus, req.getBrandPage(), req.getBrandSize())) {
            CG0092Response.QuotationInfoBrand b = new CG0092Response.QuotationInfoBrand();
            b.setBrandId(spu.brandId);
            b.setBrandName(Quotes.brandName(data, spu.brandId));
            b.setModelName(spu.spuName);
            b.setSpuType(spu.spuId);
            b.setShopResult(shops(data, spu, 1, req.getSpuSize()));
            brands.add(b);
        }
        rsp.setBrandResult(brands);
        return rsp;
    }

    private static boolean asked(CG0092Request req, MallData.Spu spu) {
        if (req.getSpuIds() != null) {
            for (CG0092Request.BrandSpu s : req.getSpuIds()) {
                if (spu.spuId.equals(s.getSpuId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<CG0092Response.QuotationInfoShop> shops(MallData data, MallData.Spu spu, int page, int size) {
        List<Quotes.Line> lines = new ArrayList<Quotes.Line>();
        for (Quotes.Line l : Quotes.lines(data)) {
            if (l.spu == spu) {
                lines.add(l);
            }
        }
        List<CG0092Response.QuotationInfoShop> shops = new ArrayList<CG0092Response.QuotationInfoShop>();
        for (List<Quotes.Line> shopLines : Quotes.page(new ArrayList<List<Quotes.Line>>(Quotes.group(lines, l -> l.shop.shopId).values()), page, size)) {
            CG0092Response.QuotationInfoShop s = new CG0092Response.QuotationInfoShop();
            s.setShopId(shopLines.get(0).shop.shopId);
            s.setShopName(shopLines.get(0).shop.shopName);
            List<CG0092Response.QuotationModelInfo> models = new ArrayList<CG0092Response.QuotationModelInfo>();
            for (Map.Entry<String, List<Quotes.Line>> model : Quotes.group(shopLines, Quotes.Line::model).entrySet()) {
                Quotes.Line first = model.getValue().get(0);
                CG0092Response.QuotationModelInfo m = new CG0092Response.QuotationModelInfo();
                m.setModelName(spu.spuName);
                m.setSpuType(spu.spuId);
                m.setSystemStandard(spu.systemStandard);
                m.setMemory(first.memory());
                m.setSkuInfoList(Quotes.skus(model.getValue()));
                models.add(m);
            }
            s.setModelInfoList(models);
            shops.add(s);
        }
        return shops;
    }
}
