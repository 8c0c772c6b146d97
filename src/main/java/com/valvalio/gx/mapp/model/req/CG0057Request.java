/*
 * Request body for editing basic profile data, built on GXCBody. It holds a contact name, weixin
 * and qq values, an email, a do-not-disturb string and an avatar image id, all strings left null
 * when not set.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <修改基本资料>
 */
public class CG0057Request extends GXCBody {

    /**
     * 联系人
     */
    private String contactName;

    /**
     * 微信
     */
    private String weixin;

    /**
     * QQ
     */
    private String qq;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 免打扰 "短信|邮件"
     */
    private String disturbFlag;

    /**
     * 头像图片id
     */
    private String staffAvatar;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * The accessors are getQQ and setQQ, so under JavaBeans naming the property is QQ while the
     * field is qq. Code that binds by field and code that binds by property see different names.
     */
    public String getQQ() {
        return qq;
    }

    public void setQQ(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisturbFlag() {
        return disturbFlag;
    }

    public void setDisturbFlag(String disturbFlag) {
        this.disturbFlag = disturbFlag;
    }

    public String getStaffAvatar() {
        return staffAvatar;
    }

    public void setStaffAvatar(String staffAvatar) {
        this.staffAvatar = staffAvatar;
    }

}
