/*
 * Request body for sending or checking an SMS verification code, built on GXCBody. It holds a
 * phone number, a business type, the token from an earlier call and the code the user typed, all
 * as strings with no format checks.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <发送/校验短信验证码>
 */
public class CG0046Request extends GXCBody {

    /**
     * 手机号码
     */
    private String phoneNo;

    /**
     * 业务类型
     */
    private String busiType;

    /**
     * 上次的令牌
     */
    private String lastTocken;

    /**
     * 短信验证码
     */
    private String inputSecurityCode;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    /**
     * The accessor names keep the spelling lastTocken, so that is the bean property name, and
     * renaming them changes that name.
     */
    public String getLastTocken() {
        return lastTocken;
    }

    public void setLastTocken(String lastTocken) {
        this.lastTocken = lastTocken;
    }

    public String getInputSecurityCode() {
        return inputSecurityCode;
    }

    public void setInputSecurityCode(String inputSecurityCode) {
        this.inputSecurityCode = inputSecurityCode;
    }

}
