// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0093Request;
import com.valvalio.gx.mapp.model.rsp.CG0093Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0093 – what the price sheet may hold: queryType 1 a page of the brands that have quoted models, 2 the models of
 * the brands in brandIds, grouped by brand.
 */
public class CG0093Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData data = call.data();
        CG0093Request req = call.body(CG0093Request.class);
        List<CG0093Response.Brand> brands = new ArrayList<CG0093Response.Brand>();
        for (MallData.Brand b : data.brands) {
            for (MallData.Spu spu : data.spus) {
                if (spu.brandId.equals(b.brandId)) {
                    CG0093Response.Brand brand = new CG0093Response.Brand();
                    brand.setBrandId(b.brandId);
                    brand.setBrandName(b.brandName);
                    brands.add(brand);
                    break;
                }
            }
        }
        CG0093Response rsp = new CG0093Response();
        if (!"2".equals(req.getQueryType())) {
            rsp.setBrands(Quotes.page(brands, req.getPageNo(), req.getPageSize()));
            return rsp;
        }
        List<CG0093Response.Spu> spus = new ArrayList<CG0093Response.Spu>();
        for (CG0093Response.Brand brand : brands) {
            if (req.getBrandIds() == null || !req.getBrandIds().contains(brand.getBrandId())) {
                continue;
            }
            List<CG0093Response.SpuInfo> infos = new ArrayList<CG0093Response.SpuInfo>();
            for (MallData.Spu spu : data.spus) {
                if (spu.brandId.equals(brand.getBrandId())) {
                    CG0093Response.SpuInfo info = new CG0093Response.SpuInfo();
                    info.setBrandId(spu.brandId);
                    info.setSpuId(spu.spuId);
                    info.setSpuName(spu.spuName);
                    infos.add(info);
                }
            }
            CG0093Response.Spu s = new CG0093Response.Spu();
            s.setBrand(brand);
            s.setSpuInfos(infos);
            spus.add(s);
        }
        rsp.setSpus(spus);
        return rsp;
    }
}
