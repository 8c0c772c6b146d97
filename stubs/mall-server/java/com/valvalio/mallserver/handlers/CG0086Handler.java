// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0086Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;

import java.util.UUID;

/**
 * cg0086 – a one-time web key (expand.RequestType "00") for the logged-in user's session, answered in
 * expand.WoegoKey; the key is kept on the session.
 */
public class CG0086Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        call.requireUser();
        if (!"00".equals(call.expand("RequestType"))) {
            throw BizException.badRequest("不支持的请求类型：" + call.expand("RequestType"));
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        call.session().webKey = key;
        CG0086Response rsp = new CG0086Response();
        rsp.setExpandItem("WoegoKey", key);
        return rsp;
    }
}
