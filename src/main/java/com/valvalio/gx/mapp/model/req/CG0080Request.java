/*
 * Holds the token obtained by scanning a code, sent to confirm a scan-code login.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <扫码登录确认>
 */
public class CG0080Request extends GXCBody {

    /**
     * 扫码得到的令牌
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
