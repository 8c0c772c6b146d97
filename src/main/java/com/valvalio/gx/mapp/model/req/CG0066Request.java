/*
 * Request body for checking the H5 package version, built on GXCBody. The client sends its app
 * version, current package version, operating system and system version, all as strings, so no
 * version comparison happens in this class.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <H5包版本>
 */
public class CG0066Request extends GXCBody {

    /**
     * 客户端版本
     */
    private String apver;

    /**
     * H5包版本
     */
    private String pkver;

    /**
     * 操作系统
     */
    private String os;

    /**
     * 系统版本
     */
    private String osver;

    public String getApver() {
        return apver;
    }

    public void setApver(String apver) {
        this.apver = apver;
    }

    public String getPkver() {
        return pkver;
    }

    public void setPkver(String pkver) {
        this.pkver = pkver;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

}
