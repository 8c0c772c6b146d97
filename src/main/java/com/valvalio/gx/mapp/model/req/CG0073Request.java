/*
 * Holds the fields sent when the final payment of a crowdfunding order is submitted. The top level
 * names the order and shop and carries string-coded choices for delivery, payment authorisation
 * and invoicing. Two nested objects carry the delivery or pickup address (ChnlAddrInfo) and the
 * invoice details (OrdInvoice). All three classes extend GXCBody and only store values through
 * getters and setters, so no code here links the flags to the nested objects or validates any
 * code.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <众筹尾款提交>
 */
public class CG0073Request extends GXCBody {

    /**
     * 订单编号
     */
    private String orderId;

    /**
     * 店铺id
     */
    private String shopId;

    /**
     * 1：物流配送 2：自提
     */
    private String ifDelivery;

    /**
     * 授权 1：开启 2：关闭
     */
    private String payAuthSatus;

    /**
     * 是否开发票 1：是 0：否
     */
    private String invoiceFlag;

    /**
     * 身份证号
     */
    private String idententy;

    /**
     * 地址信息
     */
    private ChnlAddrInfo chnlAddrInfo;

    /**
     * 发票信息
     */
    private OrdInvoice ordInvoice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Returns the delivery mode as a string code, "1" for logistics delivery and "2" for
     * self-pickup. Any other string is stored unchanged, and the field is null when it was never
     * set.
     */
    public String getIfDelivery() {
        return ifDelivery;
    }

    public void setIfDelivery(String ifDelivery) {
        this.ifDelivery = ifDelivery;
    }

    /**
     * Stored as the string "1" (on) or "2" (off), not as a boolean, so a caller compares text
     * values.
     */
    public String getPayAuthSatus() {
        return payAuthSatus;
    }

    public void setPayAuthSatus(String payAuthSatus) {
        this.payAuthSatus = payAuthSatus;
    }

    /**
     * Uses "1" and "0", unlike ifDelivery and payAuthSatus, which use "1" and "2". Setting it to
     * "1" does not create an OrdInvoice, so a caller sets ordInvoice separately.
     */
    public String getInvoiceFlag() {
        return invoiceFlag;
    }

    public void setInvoiceFlag(String invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }

    public String getIdententy() {
        return idententy;
    }

    public void setIdententy(String idententy) {
        this.idententy = idententy;
    }

    /**
     * Returns the nested address object, which is null until setChnlAddrInfo is called. The getter
     * returns the same instance that was stored, so changes to it show through this request.
     */
    public ChnlAddrInfo getChnlAddrInfo() {
        return chnlAddrInfo;
    }

    public void setChnlAddrInfo(ChnlAddrInfo chnlAddrInfo) {
        this.chnlAddrInfo = chnlAddrInfo;
    }

    /**
     * Returns the nested invoice object, or null if it was never set. The value of invoiceFlag has
     * no effect on this getter.
     */
    public OrdInvoice getOrdInvoice() {
        return ordInvoice;
    }

    public void setOrdInvoice(OrdInvoice ordInvoice) {
        this.ordInvoice = ordInvoice;
    }

    /**
     * 地址信息
     */
    public static class ChnlAddrInfo extends GXCBody {

        /**
         * 收货地址id
         */
        private long receiveCode;

        /**
         * 收货人
         */
        private String contactName;

        /**
         * 手机
         */
        private String contactPhone;

        /**
         * 固话
         */
        private String contactNumber;

        /**
         * 省份
         */
        private String province;

        /**
         * 地市
         */
        private String cityCode;

        /**
         * 区县
         */
        private String countryCode;

        /**
         * 乡镇
         */
        private String townCode;

        /**
         * 详细地址
         */
        private String chnlAddress;

        /**
         * 自提人
         */
        private String bringName;

        /**
         * 自提人手机
         */
        private String bringPhone;

        /**
         * 自提人固话
         */
        private String bringNumber;

        /**
         * 证件类型
         */
        private String cardType;

        /**
         * 证件号码
         */
        private String cardId;

        /**
         * receiveCode is a primitive long, so it reads 0 when never set, while every String field
         * in this class reads null.
         */
        public long getReceiveCode() {
            return receiveCode;
        }

        public void setReceiveCode(long receiveCode) {
            this.receiveCode = receiveCode;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getTownCode() {
            return townCode;
        }

        public void setTownCode(String townCode) {
            this.townCode = townCode;
        }

        public String getChnlAddress() {
            return chnlAddress;
        }

        public void setChnlAddress(String chnlAddress) {
            this.chnlAddress = chnlAddress;
        }

        /**
         * The bring* fields describe the self-pickup person and sit beside the delivery contact
         * fields in the same object. The class keeps both groups, and the choice between them
         * follows ifDelivery in the outer request, not anything checked here.
         */
        public String getBringName() {
            return bringName;
        }

        public void setBringName(String bringName) {
            this.bringName = bringName;
        }

        public String getBringPhone() {
            return bringPhone;
        }

        public void setBringPhone(String bringPhone) {
            this.bringPhone = bringPhone;
        }

        public String getBringNumber() {
            return bringNumber;
        }

        public void setBringNumber(String bringNumber) {
            this.bringNumber = bringNumber;
        }

        /**
         * The document type and number are two plain strings. Nothing here ties a given cardType
         * to a format for cardId.
         */
        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }

    /**
     * 发票信息
     */
    public static class OrdInvoice extends GXCBody {

        /**
         * 发票类型
         */
        private String invoiceType;

        /**
         * 店铺id
         */
        private String shopId;

        /**
         * 普通发票id
         */
        private String commonInvoId;

        /**
         * 增值税发票id
         */
        private String taxInvoId;

        /**
         * 收票人省份
         */
        private String province;

        /**
         * 收票人地市
         */
        private String cityCode;

        /**
         * 收票人区县
         */
        private String countryCode;

        /**
         * 收票人乡镇
         */
        private String townCode;

        /**
         * 收票地址
         */
        private String contactInfo;

        /**
         * 收票人
         */
        private String takerName;

        /**
         * 收票人电话
         */
        private String phone;

        /**
         * The invoice type is a free string. commonInvoId and taxInvoId are both present, and the
         * class does not clear one when the other is set.
         */
        public String getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        /**
         * This shopId belongs to the invoice object and is separate from the outer request's
         * shopId. Setting one leaves the other unchanged, so a caller that needs both filled sets
         * each one.
         */
        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        /**
         * This id is used for a normal invoice, and taxInvoId is used for a VAT invoice. Both can
         * be set at the same time.
         */
        public String getCommonInvoId() {
            return commonInvoId;
        }

        public void setCommonInvoId(String commonInvoId) {
            this.commonInvoId = commonInvoId;
        }

        public String getTaxInvoId() {
            return taxInvoId;
        }

        public void setTaxInvoId(String taxInvoId) {
            this.taxInvoId = taxInvoId;
        }

        /**
         * These region codes describe where the invoice is received. They are fields of OrdInvoice
         * and are independent of the same-named fields in ChnlAddrInfo.
         */
        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getTownCode() {
            return townCode;
        }

        public void setTownCode(String townCode) {
            this.townCode = townCode;
        }

        /**
         * Per its field comment, contactInfo holds the detailed address where the invoice is
         * received, not a phone or a name.
         */
        public String getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public String getTakerName() {
            return takerName;
        }

        public void setTakerName(String takerName) {
            this.takerName = takerName;
        }

        /**
         * The invoice recipient's phone number is a plain string with no format check.
         */
        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

}
