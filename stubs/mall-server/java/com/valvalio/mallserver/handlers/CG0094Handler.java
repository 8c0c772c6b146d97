// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0094Request;
import com.valvalio.gx.mapp.model.rsp.CG0094Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * cg0094 – one brand's models × shops grid. The first call gives a page of models and a page of shops; queryType
 * 1 a further page of shops for the models in spuInfos, queryType 2 a further page of models for the shops in
 * shopIds. Each shop and model that meet give one cell with the model's colours and prices in that shop.
 */
public class CG0094Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData data = call.data();
        CG0094Request req = call.body(CG0094Request.class);
        List<Quotes.Line> lines = new ArrayList<Quotes.Line>();
        for (Quotes.Line l : Quotes.lines(data)) {
            if (l.spu.brandId.equals(req.getBrandId())) {
                lines.add(l);
            }
        }
        List<String> allModels = new ArrayList<String>(Quotes.group(lines, Quotes.Line::model).keySet());
        List<String> allShops = new ArrayList<String>(Quotes.group(lines, l -> l.shop.shopId).keySet());
        List<String> models;
        List<String> shops;
        CG0094Response rsp = new CG0094Response();
        if ("1".equals(req.getQueryType())) {
            models = new ArrayList<String>();
            if (req.getSpuInfos() != null) {
                for (CG0094Request.SpuInfo s : req.getSpuInfos()) {
                    models.add(s.getSpuId() + "|" + s.getSystemStandard() + "|" + s.getMemory());
                }
            }
            shops = Quotes.page(allShops, req.getShopPage(), req.getShopSize());
        } else if ("2".equals(req.getQueryType())) {
            models = Quotes.page(allModels, req.getSpuPage(), req.getSpuSize());
            shops = req.getShopIds() == null ? new ArrayList<String>() : req.getShopIds();
        } else {
            models = Quotes.page(allModels, req.getSpuPage(), req.getSpuSize());
            shops = Quotes.page(allShops, req.getShopPage(), req.getShopSize());
            rsp.setBrandName(Quotes.brandName(data, req.getBrandId()));
            rsp.setQuotationUpdateTime(data.quotationUpdateTime);
        }
        rsp.setBrandId(req.getBrandId());
        Map<String, List<Quotes.Line>> byModel = Quotes.group(lines, Quotes.Line::model);
        List<CG0094Response.ModelInfo> modelList = new ArrayList<CG0094Response.ModelInfo>();
        if (!"1".equals(req.getQueryType())) {
            for (String m : models) {
                Quotes.Line first = byModel.get(m).get(0);
                CG0094Response.ModelInfo info = new CG0094Response.ModelInfo();
                info.setGdsId(first.goods.gdsId);
                info.setModelName(first.spu.spuName);
                info.setSpuType(first.spu.spuId);
                info.setSystemStandard(first.spu.systemStandard);
                info.setMemory(first.memory());
                modelList.add(info);
            }
        }
        List<CG0094Response.ShopInfo> shopList = new ArrayList<CG0094Response.ShopInfo>();
        List<CG0094Response.SkuInfoResult> cells = new ArrayList<CG0094Response.SkuInfoResult>();
        for (String shopId : shops) {
            MallData.Shop shop = data.shop(shopId);
            if (shop == null) {
                continue;
            }
            if (!"2".equals(req.getQueryType())) {
                CG0094Response.ShopInfo s = new CG0094Response.ShopInfo();
                s.setShopId(shopId);
                s.setShopName(shop.shopName);
                shopList.add(s);
            }
            for (String m : models) {
                List<Quotes.Line> cell = new ArrayList<Quotes.Line>();
                for (Quotes.Line l : byModel.getOrDefault(m, new ArrayList<Quotes.Line>())) {
                    if (l.shop == shop) {
                        cell.add(l);
                    }
                }
                if (!cell.isEmpty()) {
                    Quotes.Line first = cell.get(0);
                    CG0094Response.SkuInfoResult r = new CG0094Response.SkuInfoResult();
                    r.setShopId(shopId);
                    r.setShopName(shop.shopName);
                    r.setGdsId(first.goods.gdsId);
                    r.setModelName(first.spu.spuName);
                    r.setSpuType(first.spu.spuId);
                    r.setSystemStandard(first.spu.systemStandard);
                    r.setMemory(first.memory());
                    r.setSkuInfoList(Quotes.skus(cell));
                    cells.add(r);
                }
            }
        }
        rsp.setModelList(modelList);
        rsp.setShopInfoList(shopList);
        rsp.setSkuInfoResult(cells);
        return rsp;
    }
}
