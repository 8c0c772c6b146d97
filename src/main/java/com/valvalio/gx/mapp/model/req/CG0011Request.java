/*
 * Request body for checking the client version, holding the client key and its current version
 * name.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <客户端版本检查>
 */
public class CG0011Request extends GXCBody {

    /**
     * 客户端标识
     */
    private String key;

    /**
     * 当前版本名
     */
    private String version;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
