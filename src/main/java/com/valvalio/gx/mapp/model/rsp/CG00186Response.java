/*
 * Carries the outcome of an add action as a string status, a message and a loosely typed map of
 * extra data. Values in perRs are Object, so readers must cast each entry and handle a null map.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Map;

/**
 * GX 加入选品
 * success 为 "true" / "false" / "check"（需先签协议，协议信息在 perRs 中）。
 */
public class CG00186Response extends GXCBody {

    private String success;
    private String message;
    private Map<String, Object> perRs;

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

    public Map<String, Object> getPerRs() {
        return perRs;
    }

    public void setPerRs(Map<String, Object> perRs) {
        this.perRs = perRs;
    }
}
