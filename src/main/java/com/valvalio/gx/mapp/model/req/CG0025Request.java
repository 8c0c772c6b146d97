/*
 * Request body for a region lookup, built on GXCBody. A level string chooses between listing
 * provinces and listing the entries under a given province, city or district, whose ids sit in the
 * other fields. All values are strings and default to null.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <地区>
 */
public class CG0025Request extends GXCBody {

    /**
     * Held as an opaque string with no comment or check here; it is independent of level and stays
     * null when untouched.
     */
    private String flag;

    /**
     * 0：省份 1：下级
     */
    private String level;

    /**
     * 省份id
     */
    private String provinceId;

    /**
     * 地市id
     */
    private String areaId;

    /**
     * 区县编码
     */
    private String contrycode;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getContrycode() {
        return contrycode;
    }

    public void setContrycode(String contrycode) {
        this.contrycode = contrycode;
    }

}
