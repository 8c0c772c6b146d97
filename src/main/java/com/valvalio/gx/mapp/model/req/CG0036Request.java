/*
 * Request body for unread-message counts or marking a message read, built on GXCBody. A queryType
 * string picks the action and msg_id names the message; its accessors keep the underscore, so the
 * bean property is msg_id.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <未读消息数 / 标为已读>
 */
public class CG0036Request extends GXCBody {

    /**
     * 1：标为已读 2：未读数
     */
    private String queryType;

    /**
     * 消息id
     */
    private String msg_id;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

}
