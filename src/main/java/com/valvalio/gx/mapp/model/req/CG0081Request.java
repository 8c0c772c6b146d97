/*
 * Holds a query about the cities of a province. queryType selects between switching city ("0") and
 * listing cities ("1"), and the province and city codes go with it. All values are plain strings.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <省内地市 / 切换地市>
 */
public class CG0081Request extends GXCBody {

    /**
     * 省份编码
     */
    private String proviceCode;

    /**
     * 地市编码
     */
    private String cityCode;

    /**
     * 0：切换地市 1：地市列表
     */
    private String queryType;

    /**
     * type has no documented values and is separate from queryType, so setting one leaves the
     * other unchanged.
     */
    private String type;

    public String getProviceCode() {
        return proviceCode;
    }

    public void setProviceCode(String proviceCode) {
        this.proviceCode = proviceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
