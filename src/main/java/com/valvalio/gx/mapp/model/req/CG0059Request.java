/*
 * Adds two String properties to GXCBody that form a key and value pair, stored and returned as
 * given; this class does no comparison or validation between them.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0059Request extends GXCBody {

    /**
     * 验证码的key值
     */
    private String picVerifyCode;

    /**
     * 验证码的value值
     */
    private String changCaptcha;

    public String getPicVerifyCode() {
        return picVerifyCode;
    }

    public void setPicVerifyCode(String picVerifyCode) {
        this.picVerifyCode = picVerifyCode;
    }

    public String getChangCaptcha() {
        return changCaptcha;
    }

    public void setChangCaptcha(String changCaptcha) {
        this.changCaptcha = changCaptcha;
    }

}
