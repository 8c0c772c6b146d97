/*
 * One invoice entry held as four plain string fields. Nothing here validates the taxpayer number
 * or limits the type values, so any text that is set is returned unchanged.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * 发票信息条目（CG0044 列表）
 */
public class OrderAdditionInfo extends GXCBody {

    // 发票id
    private String aid;
    // 发票抬头
    private String name;
    // 纳税人识别号
    private String orgCoder;
    // 发票类型
    private String type;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgCoder() {
        return orgCoder;
    }

    public void setOrgCoder(String orgCoder) {
        this.orgCoder = orgCoder;
    }

    /**
     * type is free text; the set of invoice types is not encoded in this class.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
