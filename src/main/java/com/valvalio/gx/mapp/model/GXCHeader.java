/*
 * Message header bean holding six string fields: business code, identity id, response code and
 * message, mode and signature. Besides the plain accessors, get looks up any of these fields by
 * its property name with a fallback value. The @Override marks show that the bizCode and
 * identityId getters, the respCode and respMsg setters and get implement IHeader.
 */
package com.valvalio.gx.mapp.model;

import com.valvalio.gx.mapp.model.core.IHeader;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 报文头：业务编码、用户标识、返回编码与信息、模式、签名。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GXCHeader implements IHeader {

    private String bizCode;

    private String identityId;

    private String respCode;

    private String respMsg;

    private String mode;

    private String sign;

    @Override
    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    @Override
    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getRespCode() {
        return respCode;
    }

    @Override
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    @Override
    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 按属性名取值，未知或为空时返回 def
     */
    @Override
    public String get(String key, String def) {
        // Keys are matched exactly and are case-sensitive, so "BizCode" finds nothing.
        String value = null;
        if ("bizCode".equals(key)) {
            value = bizCode;
        } else if ("identityId".equals(key)) {
            value = identityId;
        } else if ("respCode".equals(key)) {
            value = respCode;
        } else if ("respMsg".equals(key)) {
            value = respMsg;
        } else if ("mode".equals(key)) {
            value = mode;
        } else if ("sign".equals(key)) {
            value = sign;
        }
        // Only null falls back to def: with mode unset, get("mode", "0") returns "0", but a field
        // holding an empty string is returned as it is. Unknown keys also return def.
        return value == null ? def : value;
    }
}
