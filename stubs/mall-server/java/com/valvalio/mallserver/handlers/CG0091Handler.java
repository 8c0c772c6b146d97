// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0091Request;
import com.valvalio.gx.mapp.model.rsp.CG0091Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.MallData;
import com.valvalio.mallserver.BizHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * cg0091 – one shop's quotation: queryType 1 its brands (paged, narrowed by key on the brand or model name), each
 * with its first page of models; queryType 2 a further page of one brand's models. A model carries its colours'
 * prices and the shop's promotions on them.
 */
public class CG0091Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData data = call.data();
        CG0091Request req = call.body(CG0091Request.class);
        MallData.Shop shop = data.shop(req.getShopId());
        if (shop == null) {
            throw BizException.notFound("店铺不存在");
        }
        String key = req.getKey() == null ? "" : req.getKey().trim();
        List<Quotes.Line> lines = new ArrayList<Quotes.Line>();
        for (Quotes.Line l : Quotes.lines(data)) {
            String brandName = Quotes.brandName(data, l.spu.brandId);
            if (l.shop == shop && (key.isEmpty() || l.spu.spuName.contains(key) || brandName != null && brandName.contains(key))) {
                lines.add(l);
            }
        }
        Map<String, List<Quotes.Line>> brands = Quotes.group(lines, l -> l.spu.brandId);
        CG0091Response rsp = new CG0091Response();
        rsp.setQueryType(req.getQueryType());
        rsp.setShopName(shop.shopName);
        rsp.setQuotationUpdateTime(data.quotationUpdateTime);
        if ("2".equals(req.getQueryType())) {
            List<Quotes.Line> brand = brands.get(req.getBrandId());
            rsp.setModelResult(models(data, brand == null ? new ArrayList<Quotes.Line>() : brand, req.getModelPage(), req.getModelSize()));
            return rsp;
        }
        List<CG0091Response.QuotationInfoResult> result = new ArrayList<CG0091Response.QuotationInfoResult>();
        for (String brandId : Quotes.page(new ArrayList<String>(brands.keySet()), req.getBrandPage(), req.getBrandSize())) {
            CG0091Response.QuotationInfoResult r = new CG0091Response.QuotationInfoResult();
            r.setBrandId(brandId);
            r.setBrandName(Quotes.brandName(data, brandId));
            r.setModelResult(models(data, brands.get(brandId), 1, req.getModelSize()));
            result.add(r);
        }
        rsp.setBrandResult(result);
        return rsp;
    }

    private static List<CG0091Response.QuotationModelInfo> models(MallData data, List<Quotes.Line> lines, int page, int size) {
        List<CG0091Response.QuotationModelInfo> models = new ArrayList<CG0091Response.QuotationModelInfo>();
        for (List<Quotes.Line> model : Quotes.page(new ArrayList<List<Quotes.Line>>(Quotes.group(lines, Quotes.Line::model).values()), page, size)) {
            Quotes.Line first = model.get(0);
            CG0091Response.QuotationModelInfo m = new CG0091Response.QuotationModelInfo();
            m.setModelName(first.spu.spuName);
            m.setSpuType(first.spu.spuId);
            m.setSystemStandard(first.spu.systemStandard);
            m.setMemory(first.memory());
            m.setSkuInfoList(Quotes.skus(model));
            m.setActivityList(Quotes.activities(data, first.shop.shopId, Quotes.skuIds(model)));
            models.add(m);
        }
        return models;
    }
}
