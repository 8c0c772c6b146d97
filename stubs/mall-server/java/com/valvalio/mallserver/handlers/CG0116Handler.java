// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0116Request;
import com.valvalio.gx.mapp.model.rsp.CG0116Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0116 – cancels the caller's own account (staffId): it can no longer log in and its sessions end. code 0 is
 * done; any other code comes with the reason in message.
 */
public class CG0116Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0116Request req = call.body(CG0116Request.class);
        CG0116Response rsp = new CG0116Response();
        if (!user.usercode.equals(req.getStaffId())) {
            rsp.setCode(1);
            rsp.setMessage("只能注销当前登录的账号");
            return rsp;
        }
        user.disabled = true;
        call.sessions().dropUser(user.usercode);
        rsp.setCode(0);
        rsp.setMessage("账号已注销");
        return rsp;
    }
}
