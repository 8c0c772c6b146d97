/*
 * Carries the session and profile data returned for a login or guest session: user and region
 * identifiers, staff type and level, and customer-manager details. It also carries hot search
 * items, a status flag, and the agreement prompt, sign-up URL and signing flag. The class extends
 * GXCBody and only stores values, and any login state kept in expand is handled outside this
 * class.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 登录 / 游客会话
 * 登录状态 isLogin 等附加信息放在 expand 中。
 */
public class CG0001Response extends GXCBody {

    /**
     * The session id is kept as a plain string. A guest session also fills it, according to the
     * class comment.
     */
    private String sessionId;
    private String username;
    private String usercode;
    private String provinceId;
    private String cityId;
    private String areaId;
    // 人员类型 10 总部 20 资金平台 30/40/50 代理商
    private String staffType;
    /**
     * staffLevel and staffType are separate codes. staffType uses the values listed in its field
     * comment, and staffLevel has no documented values.
     */
    private String staffLevel;
    // 客户经理
    private String managerName;
    private String managerNumber;
    private String managerId;
    /**
     * level is a code and levelName is its display text. Setting one does not update the other, so
     * a producer fills both.
     */
    private String level;
    private String levelName;
    // 热门搜索
    private List<Item> hotSearchs;
    /**
     * status is a primitive boolean, so it reads false when never set and cannot tell "unset"
     * apart from false.
     */
    private boolean status;
    // 协议提示语
    private String txtPrompt;
    // 注册地址
    private String chnlwebappsignupUrl;
    // 是否已签署协议 0 未签 1 已签
    private String chnlAgreementFlag;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * The code is a string, so "10" is headquarters, "20" is the fund platform, and "30", "40" and
     * "50" are all agents. A caller compares text and should not parse it as a number.
     */
    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }

    public String getStaffLevel() {
        return staffLevel;
    }

    public void setStaffLevel(String staffLevel) {
        this.staffLevel = staffLevel;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerNumber() {
        return managerNumber;
    }

    public void setManagerNumber(String managerNumber) {
        this.managerNumber = managerNumber;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * Returns the stored list reference, or null if none was set. An empty list and null are
     * distinct states.
     */
    public List<Item> getHotSearchs() {
        return hotSearchs;
    }

    public void setHotSearchs(List<Item> hotSearchs) {
        this.hotSearchs = hotSearchs;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTxtPrompt() {
        return txtPrompt;
    }

    public void setTxtPrompt(String txtPrompt) {
        this.txtPrompt = txtPrompt;
    }

    public String getChnlwebappsignupUrl() {
        return chnlwebappsignupUrl;
    }

    public void setChnlwebappsignupUrl(String chnlwebappsignupUrl) {
        this.chnlwebappsignupUrl = chnlwebappsignupUrl;
    }

    /**
     * The flag is a string, "0" for not signed and "1" for signed. txtPrompt and
     * chnlwebappsignupUrl are independent fields that this class does not tie to the flag.
     */
    public String getChnlAgreementFlag() {
        return chnlAgreementFlag;
    }

    public void setChnlAgreementFlag(String chnlAgreementFlag) {
        this.chnlAgreementFlag = chnlAgreementFlag;
    }
}
