/*
 * Result of paying a crowdfunding balance: an int code, where 0 means success, plus a message; as
 * a primitive, an unset code also reads as 0.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 众筹尾款支付
 * code 为 0 表示成功。
 */
public class CG0073Response extends GXCBody {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
