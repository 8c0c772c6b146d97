/*
 * Holds one account book as plain data: owner channel and shop, region, business type, status,
 * money amounts as long integers, and timestamps as strings. Each getter returns its field and
 * each setter stores the value as given. Nothing is checked or derived, so unset numbers read as
 * zero and unset strings as null.
 */
package com.ai.woego.front.vo.busi.account;

import com.valvalio.gx.mapp.model.BaseInfo;

public class AccountBookVO extends BaseInfo {

    /**
     * Under Java serialization, changing this value makes instances serialized earlier fail to
     * load.
     */
    private static final long serialVersionUID = 1L;

    private String accountId;      //账本ID

    private String chnlId;         //渠道商id

    private String chnlName;       //渠道商名称

    private String shopId;         //店铺ID

    private String shopName;       //店铺名称

    private String provinceCode;   //区域code,可为空

    private String bookBusinType;  //账本业务编码

    private String accountName;    //账本名称

    private String accountStatus;  //账本状态代码

    /**
     * The amount is held as a whole number of hundredths, so 12.34 in the main unit is stored as
     * 1234, and no rounding happens here.
     */
    private long   accountBalance; //账户余额 单位：分

    /**
     * The ratio is a whole percentage, so 30 means 30%, and this class never applies it to any
     * amount.
     */
    private long   deductOrderRatio; //可抵扣订单金额比例,单位：%

    private String bookBusinName;  //账本业务描述

    /**
     * This is set on its own; no field in this class is computed from accountBalance, orderBalance
     * or any other field.
     */
    private long   usedBalance;    //已使用余额

    private long   orderBalance;   //下单冻结余额 单位：分

    /**
     * Both timestamps are plain strings that are never parsed or compared here.
     */
    private String createTime;     //账本创建时间

    private String updateTime;     //账本更新时间

    /**
     * This int is stored and returned as given, and reads 0 until it is set.
     */
    private int    recordTotal;

    public long getAccountBalance() {
        return accountBalance;
    }

    /**
     * This accepts any long, including negative values, so limits must be enforced by callers.
     */
    public void setAccountBalance(long accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged.
     */
    public void setAccountId(String ioAccountId) {
        this.accountId = ioAccountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String ioAccountName) {
        this.accountName = ioAccountName;
    }

    public String getChnlId() {
        return chnlId;
    }

    public void setChnlId(String chnlId) {
        this.chnlId = chnlId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getBookBusinType() {
        return bookBusinType;
    }

    public void setBookBusinType(String bookBusinType) {
        this.bookBusinType = bookBusinType;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public long getDeductOrderRatio() {
        return deductOrderRatio;
    }

    public void setDeductOrderRatio(long deductOrderRatio) {
        this.deductOrderRatio = deductOrderRatio;
    }

    public String getBookBusinName() {
        return bookBusinName;
    }

    public void setBookBusinName(String bookBusinName) {
        this.bookBusinName = bookBusinName;
    }

    public long getUsedBalance() {
        return usedBalance;
    }

    public void setUsedBalance(long usedBalance) {
        this.usedBalance = usedBalance;
    }

    public long getOrderBalance() {
        return orderBalance;
    }

    public void setOrderBalance(long orderBalance) {
        this.orderBalance = orderBalance;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getChnlName() {
        return chnlName;
    }

    public void setChnlName(String chnlName) {
        this.chnlName = chnlName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getRecordTotal() {
        return recordTotal;
    }

    public void setRecordTotal(int recordTotal) {
        this.recordTotal = recordTotal;
    }
    
}
