// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0032Request;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.Lenient;
import com.valvalio.mallserver.MallData;

import java.util.Map;

/**
 * cg0032 – arrival notice for a sold-out SKU; params is the literal {shopId:"S",skuId:1,shopLocaleCode:"L",gdsId:2}.
 * Kept once per user and SKU; refused for a SKU that is in stock.
 */
public class CG0032Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        Object parsed = Lenient.parse(call.body(CG0032Request.class).getParams());
        Map<?, ?> params = parsed instanceof Map ? (Map<?, ?>) parsed : null;
        String skuId = params == null ? null : String.valueOf(params.get("skuId"));
        MallData.Goods g = call.data().goodsOfSku(skuId);
        if (g == null) {
            throw BizException.notFound("商品不存在");
        }
        if (g.sku(skuId).stock > 0) {
            throw BizException.refused("该商品有货，无需到货通知");
        }
        if (CG0097Handler.notice(call.data(), user.usercode, "arrival", skuId) == null) {
            MallData.Notice n = new MallData.Notice();
            n.usercode = user.usercode;
            n.kind = "arrival";
            n.gdsId = g.gdsId;
            n.skuId = skuId;
            call.data().notices.add(n);
        }
        return new CGBASISResponse();
    }
}
