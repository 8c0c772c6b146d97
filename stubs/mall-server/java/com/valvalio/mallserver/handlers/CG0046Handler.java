// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0046Request;
import com.valvalio.gx.mapp.model.rsp.CG0046Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.security.SecureRandom;

/**
 * cg0046 – sends an SMS code to phoneNo. There is no SMS service: the message is kept in MallData.sms under a
 * new token (the reply's tocken), which the next step sends back with the code the user typed. The token named
 * by lastTocken is spent.
 */
public class CG0046Handler implements BizHandler {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0046Request req = call.body(CG0046Request.class);
        String phone = req.getPhoneNo() == null ? "" : req.getPhoneNo().trim();
        if (phone.isEmpty()) {
            throw BizException.badRequest("手机号码不能为空");
        }
        MallData data = call.data();
        MallData.Sms last = data.smsOfToken(req.getLastTocken());
        if (last != null) {
            last.used = true;
        }
        MallData.Sms sms = new MallData.Sms();
        sms.phone = phone;
        sms.token = data.nextId("T");
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.text = "您的验证码为" + sms.code + "，请勿告知他人。";
        sms.time = System.currentTimeMillis();
        data.sms.add(sms);
        CG0046Response rsp = new CG0046Response();
        rsp.setTocken(sms.token);
        return rsp;
    }

    /**
     * The code sent under token, checked against what the user typed (and the phone, when given); refused when
     * unknown, spent or wrong. The caller marks it used once its change is made.
     */
    public static MallData.Sms verify(BizCall call, String token, String code, String phone) throws BizException {
        MallData.Sms sms = call.data().smsOfToken(token);
        if (sms == null || sms.used || phone != null && !phone.equals(sms.phone)) {
            throw BizException.refused("验证码已失效，请重新获取");
        }
        if (!sms.code.equals(code)) {
            throw BizException.refused("短信验证码错误");
        }
        return sms;
    }
}
