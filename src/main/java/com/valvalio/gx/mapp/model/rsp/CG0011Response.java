/*
 * Carries the result of a client version check as four separate strings: latest version, minimum
 * version, notes and package location. No comparison logic lives here.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * GX 客户端版本检查
 */
public class CG0011Response extends GXCBody {

    // 最新版本
    private String version;
    // 最低要求版本
    private String requiredVersion;
    // 更新说明
    private String remark;
    // 安装包下载地址
    private String download;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returned as the raw string. Nothing here compares it with version, so any check that the
     * client is below the minimum must be done by the caller.
     */
    public String getRequiredVersion() {
        return requiredVersion;
    }

    public void setRequiredVersion(String requiredVersion) {
        this.requiredVersion = requiredVersion;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
