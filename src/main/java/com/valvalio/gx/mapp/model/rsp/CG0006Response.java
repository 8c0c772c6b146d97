package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 获取支付地址（CG0006 / CG0033 共用）
 * payUrl 中 ? 之前为地址，之后为提交的参数。
 */
public class CG0006Response extends GXCBody {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
