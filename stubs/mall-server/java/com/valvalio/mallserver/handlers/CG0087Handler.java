// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.security.SecureRandom;

/**
 * cg0087 – resets the password of the account bound to expand.InputPhoneNum, with the SMS code sent there
 * (LastTocken, InputSecurityCode). The new password goes to that phone as a text message (MallData.sms).
 */
public class CG0087Handler implements BizHandler {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        String phone = (String) call.expand("InputPhoneNum");
        MallData.Sms code = CG0046Handler.verify(call, (String) call.expand("LastTocken"),
                (String) call.expand("InputSecurityCode"), phone);
        MallData.User user = call.data().userByPhone(phone);
        if (user == null || user.disabled) {
            throw BizException.notFound("该手机号码未绑定账号");
        }
        code.used = true;
        user.password = "Wo" + String.format("%06d", RANDOM.nextInt(1000000));
        MallData.Sms sms = new MallData.Sms();
        sms.phone = phone;
        sms.text = "您的沃易购登录密码已重置为" + user.password + "，请登录后及时修改。";
        sms.time = System.currentTimeMillis();
        call.data().sms.add(sms);
        return new CGBASISResponse();
    }
}
