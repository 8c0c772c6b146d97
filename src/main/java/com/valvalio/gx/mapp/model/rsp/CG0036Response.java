/*
 * Response body holding the unread message count as a boxed Integer, so it reads null, not zero,
 * until set.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * @ClassName: CG0036Response
 * @Description: 获取未读消息数
 */
public class CG0036Response extends GXCBody {

    private Integer msgUnRead;

    public Integer getMsgUnRead() {
        return msgUnRead;
    }

    public void setMsgUnRead(Integer msgUnRead) {
        this.msgUnRead = msgUnRead;
    }
}
