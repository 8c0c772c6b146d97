/*
 * Header contract: a business code and identity id to read, a response code and message to set;
 * Jackson records the implementing class under "@class".
 */
package com.valvalio.gx.mapp.model.core;

import org.codehaus.jackson.annotate.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface IHeader {

    /**
     * 业务编码
     */
    String getBizCode();

    /**
     * 返回编码
     */
    void setRespCode(String respCode);

    /**
     * 返回信息
     */
    void setRespMsg(String respMsg);

    /**
     * 获取用户标识ID
     */
    String getIdentityId();

    String get(String key, String def);
}
