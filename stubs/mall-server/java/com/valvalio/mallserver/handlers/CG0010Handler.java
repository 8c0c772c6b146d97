// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0010Request;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0010 – changes the user's password: the old one (plain text) and the SMS code sent to the bound phone (or to
 * inputPhoneNum, which a first login binds) must match. Clears the first-login mark.
 */
public class CG0010Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0010Request req = call.body(CG0010Request.class);
        if (req.getPwd() == null || !req.getPwd().equals(user.password)) {
            throw BizException.refused("原密码错误");
        }
        if (req.getNewPwd() == null || req.getNewPwd().isEmpty()) {
            throw BizException.badRequest("新密码不能为空");
        }
        String phone = req.getInputPhoneNum() != null ? req.getInputPhoneNum() : user.phone;
        MallData.Sms sms = CG0046Handler.verify(call, req.getLastTocken(), req.getInputSecurityCode(), phone);
        sms.used = true;
        user.password = req.getNewPwd();
        user.phone = phone;
        user.firstLogin = false;
        return new CGBASISResponse();
    }
}
