/*
 * Request body for starting a login or guest session. It carries the login code and password
 * digest together with device description fields: IMEI, IMSI, client version, brand, model, OS and
 * remark. Every field is a String with a plain getter and setter and no checks. The extra-item map
 * is inherited from GXCBody.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <登录 / 游客会话>
 */
public class CG0001Request extends GXCBody {

    /**
     * 登录工号
     */
    private String usercode;

    /**
     * 密码摘要，仅登录时设置
     */
    private String pwd;

    /**
     * Device IMEI, stored exactly as given.
     */
    private String imei;

    /**
     * 客户端填入的是登录用户名
     */
    private String imsi;

    /**
     * 客户端版本名
     */
    private String version;

    /**
     * 手机厂商
     */
    private String brand;

    /**
     * 手机型号
     */
    private String model;

    /**
     * 操作系统 0：安卓
     */
    private String os;

    /**
     * 设备信息
     */
    private String remark;

    /**
     * All the accessors below only read or assign their field. Validation and encoding of these
     * values happen outside this class.
     */
    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
