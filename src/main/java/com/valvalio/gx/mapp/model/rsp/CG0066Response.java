/*
 * Answer to the H5 package version check: a status string, the archive's address and its MD5
 * checksum, each a plain field with getter and setter.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX H5 包版本检查
 * status 为 "2" 时强制更新，url 为压缩包地址，md5 为其校验值。
 */
public class CG0066Response extends GXCBody {

    /**
     * Status is text and is not interpreted in this class; per the class doc, "2" forces an
     * update.
     */
    private String status;
    private String url;
    private String md5;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
