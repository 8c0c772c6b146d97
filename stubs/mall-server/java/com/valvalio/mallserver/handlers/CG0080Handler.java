// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0080Request;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0080 – the user confirms the web site's login request that the scanned code named (token): it is marked
 * confirmed by this user. An unknown token, or one already confirmed, is refused.
 */
public class CG0080Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData.WebLogin login = call.data().webLogin(call.body(CG0080Request.class).getToken());
        if (login == null) {
            throw BizException.notFound("二维码无效，请刷新网页后重新扫描");
        }
        if (!"0".equals(login.status)) {
            throw BizException.refused("二维码已使用，请刷新网页后重新扫描");
        }
        login.status = "1";
        login.usercode = user.usercode;
        return new CGBASISResponse();
    }
}
