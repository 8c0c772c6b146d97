// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0019Request;
import com.valvalio.gx.mapp.model.rsp.CG0019Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0019 – tariff packages as "name-index" -> parameters (套餐ID, shopId, shopName, skuId, catFirst, packageSys,
 * 0_单卡价格 and the package's own "n_name" rows): the package packid, else those of the box expand.params.boxcode,
 * else those of the boxes of productType, else all.
 */
public class CG0019Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData data = call.data();
        CG0019Request req = call.body(CG0019Request.class);
        Object p = req.getExpandItem("params");
        Object boxcode = p instanceof Map ? ((Map<?, ?>) p).get("boxcode") : null;
        List<String> ids = new ArrayList<String>();
        if (req.getPackid() != null) {
            ids.add(req.getPackid());
        } else {
            for (MallData.CardBox box : data.cardBoxes) {
                if (boxcode != null ? box.id.equals(boxcode) : req.getProductType() == null || req.getProductType().equals(box.type)) {
                    for (String id : box.packageIds) {
                        if (!ids.contains(id)) {
                            ids.add(id);
                        }
                    }
                }
            }
        }
        Map<String, LinkedHashMap<String, String>> packages = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        for (String id : ids) {
            MallData.CardPackage pk = data.cardPackage(id);
            if (pk != null) {
                packages.put(pk.name + "-" + packages.size(), info(data, pk));
            }
        }
        CG0019Response rsp = new CG0019Response();
        rsp.setProductManageMap(packages);
        return rsp;
    }

    static LinkedHashMap<String, String> info(MallData data, MallData.CardPackage pk) {
        MallData.Shop shop = data.shop(pk.shopId);
        LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
        info.put("套餐ID", pk.packageId);
        info.put("shopId", pk.shopId);
        info.put("shopName", shop == null ? null : shop.shopName);
        info.put("skuId", pk.skuId);
        info.put("catFirst", pk.catFirst);
        info.put("packageSys", pk.packageSys);
        info.put("0_单卡价格", String.valueOf(pk.price));
        info.putAll(pk.params);
        return info;
    }
}
