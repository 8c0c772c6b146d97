/*
 * Request body for changing the password. It carries the old and new password and, for a first
 * login, the phone number, the SMS code and its token.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <修改密码>
 */
public class CG0010Request extends GXCBody {

    /**
     * 原密码
     */
    private String pwd;

    /**
     * 新密码
     */
    private String newPwd;

    /**
     * 手机号（首次登录）
     */
    private String inputPhoneNum;

    /**
     * 短信验证码令牌
     */
    private String lastTocken;

    /**
     * 短信验证码
     */
    private String inputSecurityCode;

    /**
     * The old and new password values are stored exactly as the caller supplies them.
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getInputPhoneNum() {
        return inputPhoneNum;
    }

    public void setInputPhoneNum(String inputPhoneNum) {
        this.inputPhoneNum = inputPhoneNum;
    }

    /**
     * Token tied to the SMS code that was sent. It is sent back together with inputSecurityCode.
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
