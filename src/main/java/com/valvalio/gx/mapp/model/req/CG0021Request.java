/*
 * Request body for a channel dealer's account-opening application, built on GXCBody. It carries
 * the dealer name, a contact person with phone and email, a street address with city and district
 * ids, and a referrer, all as plain strings. No field is checked or trimmed here, so no format
 * rule for phone or email is enforced by this class.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <开户申请>
 */
public class CG0021Request extends GXCBody {

    /**
     * 渠道商名称
     */
    private String shopname;

    /**
     * 联系人
     */
    private String name;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 地址
     */
    private String addr;

    /**
     * 地市id
     */
    private String cityid;

    /**
     * 区县id
     */
    private String areaid;

    /**
     * 推荐人
     */
    private String recommend;

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * City and district ids are independent strings, and nothing here ties an areaid to its
     * cityid, so a caller can set a district that does not belong to the chosen city.
     */
    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

}
