/*
 * Carries two strings back to the client, a page id and a document location, set and read through
 * plain accessors with no checks.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 登录协议（初始化 / 同意）
 */
public class CG00140Response extends GXCBody {

    private String pageId;
    // 协议文档地址
    private String vfsUrl;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getVfsUrl() {
        return vfsUrl;
    }

    public void setVfsUrl(String vfsUrl) {
        this.vfsUrl = vfsUrl;
    }
}
