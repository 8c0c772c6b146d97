// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG00140Request;
import com.valvalio.gx.mapp.model.rsp.CG00140Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg00140 – the channel service agreement: "init" answers its page id and the address of its document (file.do);
 * "agree" with that page id marks the user as signed (chnlAgreementFlag "1", which the next login reports).
 */
public class CG00140Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG00140Request req = call.body(CG00140Request.class);
        String pageId = call.data().meta.agreementPageId;
        if ("agree".equals(req.getRequestType())) {
            if (!pageId.equals(req.getPageId())) {
                throw BizException.refused("协议已更新，请重新阅读");
            }
            user.chnlAgreementFlag = "1";
        } else if (!"init".equals(req.getRequestType())) {
            throw BizException.badRequest("未知的请求类型：" + req.getRequestType());
        }
        CG00140Response rsp = new CG00140Response();
        rsp.setPageId(pageId);
        rsp.setVfsUrl(call.server().getJsonUrl().replace("json.do", "file.do") + "?fileId=" + pageId);
        return rsp;
    }
}
