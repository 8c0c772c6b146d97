/*
 * Response body reporting an SMS receive status flag and the reply text; the flag is a primitive
 * boolean read through getMsgFlag and defaults to false.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0078Response extends GXCBody {

    //接收短信状态
    private boolean msgFlag;
    //短信回复信息
    private String receiveMsg;

    public boolean getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(boolean msgFlag) {
        this.msgFlag = msgFlag;
    }

    public String getReceiveMsg() {
        return receiveMsg;
    }

    public void setReceiveMsg(String receiveMsg) {
        this.receiveMsg = receiveMsg;
    }
}
