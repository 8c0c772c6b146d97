// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0097Request;
import com.valvalio.gx.mapp.model.rsp.CG0097Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0097 – price-drop notice: tell the user when the SKU costs wantPrice (fen) or less; sendType "02" also by
 * SMS to rePhoneNum. A later subscription to the same SKU replaces the earlier one. Refused when the wanted
 * price is not below the current one.
 */
public class CG0097Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0097Request req = call.body(CG0097Request.class);
        String skuId = String.valueOf(req.getSkuId());
        MallData.Goods g = call.data().goodsOfSku(skuId);
        if (g == null || !g.gdsId.equals(String.valueOf(req.getGdsId()))) {
            throw BizException.notFound("商品不存在");
        }
        if (req.getWantPrice() <= 0 || req.getWantPrice() >= g.sku(skuId).price) {
            throw BizException.refused("期望价格应低于当前价格");
        }
        if ("02".equals(req.getSendType()) && (req.getRePhoneNum() == null || req.getRePhoneNum().length() != 11)) {
            throw BizException.badRequest("手机号不正确");
        }
        MallData.Notice n = notice(call.data(), user.usercode, "price", skuId);
        if (n == null) {
            n = new MallData.Notice();
            call.data().notices.add(n);
        }
        n.usercode = user.usercode;
        n.kind = "price";
        n.gdsId = g.gdsId;
        n.skuId = skuId;
        n.wantPrice = req.getWantPrice();
        n.sendType = req.getSendType();
        n.phone = req.getRePhoneNum();
        return new CG0097Response();
    }

    /** The user's notice of that kind for the SKU, or null. */
    static MallData.Notice notice(MallData data, String usercode, String kind, String skuId) {
        for (MallData.Notice n : data.notices) {
            if (n.usercode.equals(usercode) && n.kind.equals(kind) && n.skuId.equals(skuId)) {
                return n;
            }
        }
        return null;
    }
}
