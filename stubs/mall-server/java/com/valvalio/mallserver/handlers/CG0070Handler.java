// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0070Request;
import com.valvalio.gx.mapp.model.rsp.CG0070Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0070 – purchase agreements, checked ("00", "50", "60") and signed ("01", "51", "61") per user: "0x" the
 * pre-purchase agreement of crowd-funded goods, "5x" the 5G protocol of goods that need it, "6x" the channel
 * agreement of a shop that asks for one. A check hands out a fresh pageId, which signing the 5G or shop
 * agreement must send back.
 */
public class CG0070Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0070Request req = call.body(CG0070Request.class);
        MallData data = call.data();
        String type = String.valueOf(req.getRequestType());
        String kind = type.substring(0, 1);
        MallData.Goods g = data.goodsOfSku(req.getSkuId());
        MallData.Shop shop = data.shop(req.getShopId());
        if (!"056".contains(kind) || type.length() != 2 || "6".equals(kind) && shop == null) {
            throw BizException.badRequest("无法处理的协议类型：" + req.getRequestType());
        }
        String shopKey = "6".equals(kind) ? shop.shopId : "";
        if (type.endsWith("1")) {
            if (req.getPageId() == null && !"0".equals(kind)) {
                throw BizException.badRequest("缺少协议编号");
            }
            String key = signed(user, kind, shopKey);
            if (!data.signedAgreements.contains(key)) {
                data.signedAgreements.add(key);
            }
        }
        boolean shopSigned = shop == null || !shop.chnlAgreement || data.signedAgreements.contains(signed(user, "6", shop.shopId));
        CG0070Response rsp = new CG0070Response();
        rsp.setIsSignedYugouAgree(data.signedAgreements.contains(signed(user, "0", "")));
        rsp.setIsSignedChnlShopAgree(shopSigned);
        rsp.setIsSignedChnlZcAgree(false);
        rsp.setIf5gSku(g != null && g.fiveG && !data.signedAgreements.contains(signed(user, "5", "")));
        rsp.setShopId(req.getShopId());
        rsp.setUrl("6".equals(kind) ? data.meta.agreements.get("hint") : call.url(data.meta.agreementUrl));
        rsp.setProtocolData(data.meta.agreements.get(kind));
        rsp.setPageId(data.nextId(""));
        return rsp;
    }

    static String signed(MallData.User user, String kind, String shopId) {
        return user.usercode + "|" + kind + "|" + shopId;
    }
}
