/*
 * Request body for the login agreement: it either initialises the agreement or records acceptance
 * of a given agreement page.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <登录协议>
 */
public class CG00140Request extends GXCBody {

    /**
     * 协议页id，同意时必传
     */
    private String pageId;

    /**
     * "init"：初始化 "agree"：同意
     */
    private String requestType;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

}
