/*
 * Asks for message types or a message list, built on GXCBody. It mixes typing styles: requestType
 * is a String, msgType a boxed Integer, and page and size primitive ints.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <消息类型 / 消息列表>
 */
public class CG0031Request extends GXCBody {

    /**
     * "1"：消息类型
     */
    private String requestType;

    /**
     * 消息类型 1：物流 0：促销
     */
    private Integer msgType;

    /**
     * 消息id
     */
    private String msgId;

    /**
     * 页码
     */
    private int page;

    /**
     * 每页条数
     */
    private int size;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * Boxed, so an unset msgType is null and distinct from both 0 and 1; unboxing it into an int
     * while it is null throws a NullPointerException.
     */
    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
