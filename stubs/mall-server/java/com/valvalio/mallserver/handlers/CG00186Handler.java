// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG00186Request;
import com.valvalio.gx.mapp.model.rsp.CG00186Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.HashMap;
import java.util.Map;

/**
 * cg00186 – add a goods to the user's selection (加入选品): "false" for goods that can't be selected, "check"
 * while the agreement it needs is unsigned (perRs.error "showYugouSign" for crowd-funded goods, "showSign" for
 * a shop with a channel agreement; with a pageId and the agreement), else kept once and "true".
 */
public class CG00186Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG00186Request req = call.body(CG00186Request.class);
        MallData data = call.data();
        MallData.Goods g = data.goods(req.getGdsId());
        if (g == null || g.sku(req.getSkuId()) == null) {
            throw BizException.notFound("商品不存在");
        }
        MallData.Shop shop = data.shop(g.shopId);
        CG00186Response rsp = new CG00186Response();
        String need = null;
        if (g.crowd && !data.signedAgreements.contains(CG0070Handler.signed(user, "0", ""))) {
            need = "0";
        } else if (shop != null && shop.chnlAgreement
                && !data.signedAgreements.contains(CG0070Handler.signed(user, "6", shop.shopId))) {
            need = "6";
        }
        if (!g.upin) {
            rsp.setSuccess("false");
            rsp.setMessage("该商品不能加入选品");
        } else if (need != null) {
            Map<String, Object> perRs = new HashMap<String, Object>();
            perRs.put("error", "0".equals(need) ? "showYugouSign" : "showSign");
            perRs.put("pageId", data.nextId(""));
            perRs.put("html", data.meta.agreements.get(need));
            perRs.put("txtPrompt", "6".equals(need) ? data.meta.agreements.get("hint") : null);
            rsp.setSuccess("check");
            rsp.setPerRs(perRs);
        } else {
            String key = user.usercode + "|" + g.gdsId + "|" + req.getSkuId();
            if (!data.selections.contains(key)) {
                data.selections.add(key);
            }
            rsp.setSuccess("true");
        }
        return rsp;
    }
}
