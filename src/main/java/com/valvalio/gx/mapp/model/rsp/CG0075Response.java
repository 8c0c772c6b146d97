/*
 * Result of a crowdfunding refund or withdrawal; success is compared as the literal text
 * "success", so null or any other text is not a success.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 众筹退款 / 撤回
 * success 为 "success" 表示成功。
 */
public class CG0075Response extends GXCBody {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
