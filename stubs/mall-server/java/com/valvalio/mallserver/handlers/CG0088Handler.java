// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0088 – an application to change the phone of account expand.StaffId from OPhoneNum to NPhoneNum, with the SMS
 * code sent to the new number, a reason and the uploaded photo of the ID card (VfsId). It is kept in
 * MallData.phoneChanges and applied at once.
 */
public class CG0088Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = CG0089Handler.staff(call);
        String newPhone = (String) call.expand("NPhoneNum");
        MallData.Sms sms = CG0046Handler.verify(call, (String) call.expand("LastTocken"),
                (String) call.expand("InputSecurityCode"), newPhone);
        String vfsId = (String) call.expand("VfsId");
        if (vfsId == null || !call.data().uploads.containsKey(vfsId)) {
            throw BizException.refused("请上传身份证照片");
        }
        String oldPhone = (String) call.expand("OPhoneNum");
        if (user.phone != null && !user.phone.equals(oldPhone)) {
            throw BizException.refused("原手机号码不符");
        }
        sms.used = true;
        MallData.PhoneChange change = new MallData.PhoneChange();
        change.usercode = user.usercode;
        change.oldPhone = oldPhone;
        change.newPhone = newPhone;
        change.reason = (String) call.expand("Reason");
        change.vfsId = vfsId;
        change.time = System.currentTimeMillis();
        call.data().phoneChanges.add(change);
        user.phone = newPhone;
        return new CGBASISResponse();
    }
}
