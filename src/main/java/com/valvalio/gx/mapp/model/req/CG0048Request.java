/*
 * Request body for saving an invoice profile, built on GXCBody. It carries the invoice type, an id
 * that tells a new record from an existing one, the title, the taxpayer number and the
 * ordinary-invoice subtype. It also carries the registered address and phone and the bank name and
 * account. Every value is a String, and none is checked or required by this class.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <保存发票>
 */
public class CG0048Request extends GXCBody {

    /**
     * 发票类型 1：普通发票 其他：增值税发票
     */
    private String invoiceType;

    /**
     * 发票id，新增时为空
     */
    private String invoiceId;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 纳税人识别号
     */
    private String taxpayerNo;

    /**
     * 普通发票类型
     */
    private String commonInvoiceType;

    /**
     * 注册地址
     */
    private String contactInfo;

    /**
     * 注册电话
     */
    private String phone;

    /**
     * 开户银行
     */
    private String bankName;

    /**
     * 银行账号
     */
    private String acctInfo;

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    /**
     * Stored as a String, so a taxpayer number with letters or leading zeros is kept exactly as
     * sent.
     */
    public String getTaxpayerNo() {
        return taxpayerNo;
    }

    public void setTaxpayerNo(String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
    }

    public String getCommonInvoiceType() {
        return commonInvoiceType;
    }

    public void setCommonInvoiceType(String commonInvoiceType) {
        this.commonInvoiceType = commonInvoiceType;
    }

    /**
     * contactInfo holds the registered address despite its name, and phone holds the registered
     * phone; both stay null until set.
     */
    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * acctInfo holds the bank account number as a String, so leading zeros are kept exactly as
     * sent.
     */
    public String getAcctInfo() {
        return acctInfo;
    }

    public void setAcctInfo(String acctInfo) {
        this.acctInfo = acctInfo;
    }

}
