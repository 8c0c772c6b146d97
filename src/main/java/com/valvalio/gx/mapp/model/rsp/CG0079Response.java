/*
 * Result of extending the receipt deadline: a boolean code, false when unset, and a msg string;
 * the getter is getCode, not isCode.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 延长收货
 */
public class CG0079Response extends GXCBody {

    private boolean code;
    private String msg;

    public boolean getCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
