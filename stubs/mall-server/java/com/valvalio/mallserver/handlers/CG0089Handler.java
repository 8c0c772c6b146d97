// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0089 – the phone bound to an account: expand.StaffId -> expand.phone (guests may ask: the password is lost).
 */
public class CG0089Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = staff(call);
        if (user.phone == null || user.phone.isEmpty()) {
            throw BizException.refused("该账号未绑定手机号码");
        }
        CGBASISResponse rsp = new CGBASISResponse();
        rsp.setExpandItem("phone", user.phone);
        return rsp;
    }

    /** The account named by expand.StaffId; refused when there is none or it was cancelled. */
    static MallData.User staff(BizCall call) throws BizException {
        MallData.User user = call.data().user((String) call.expand("StaffId"));
        if (user == null || user.disabled) {
            throw BizException.notFound("账号不存在");
        }
        return user;
    }
}
