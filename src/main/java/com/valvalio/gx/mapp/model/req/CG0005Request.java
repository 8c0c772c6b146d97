/*
 * Carries fourteen String properties as a JavaBean-style request body on top of whatever GXCBody
 * already holds. Each field is private and reached only through its own getter/setter pair.
 * Setters store the argument as given, including null or empty, and getters return it unchanged,
 * so this class does no validation, trimming or defaulting. No field depends on another, and the
 * accessors can be called in any order.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0005Request extends GXCBody {

    private String invoiceInfo;

    private String chnlAddrInfo;

    private String invoiceNeed;

    private String zitiren;

    private String myOID;

    /**
     * A single String despite the plural name; this class never splits or parses it, so its format
     * is whatever the code that sets it and the code that reads it agree on.
     */
    private String orderList;

    private String idententy;

    /**
     * Handled like every other field: the getter returns exactly the value the setter stored, with
     * no masking or change here.
     */
    private String password;

    private String shopInvoiceList;

    /**
     * Bean property names come from the accessor names, so the spelling payAuthSatus is part of
     * the property; renaming only the getter or only the setter would split it into two
     * properties.
     */
    private String payAuthSatus;
    
    private String commonInvoId;
    
    private String taxInvoId;
    
    private String uuId;
    
    /**
     * Typed as String, not a number, so no numeric parsing or range check happens here.
     */
    private String validZXScore;

    public String getUuId() {
      return uuId;
    }
  
    public void setUuId(String uuId) {
      this.uuId = uuId;
    }
    
    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getChnlAddrInfo() {
        return chnlAddrInfo;
    }

    public void setChnlAddrInfo(String chnlAddrInfo) {
        this.chnlAddrInfo = chnlAddrInfo;
    }

    public String getInvoiceNeed() {
        return invoiceNeed;
    }

    public void setInvoiceNeed(String invoiceNeed) {
        this.invoiceNeed = invoiceNeed;
    }

    public String getZitiren() {
        return zitiren;
    }

    public void setZitiren(String zitiren) {
        this.zitiren = zitiren;
    }

    public String getMyOID() {
        return myOID;
    }

    public void setMyOID(String myOID) {
        this.myOID = myOID;
    }

    public String getOrderList() {
        return orderList;
    }

    public void setOrderList(String orderList) {
        this.orderList = orderList;
    }

    public String getIdententy() {
        return idententy;
    }

    public void setIdententy(String idententy) {
        this.idententy = idententy;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getShopInvoiceList() {
        return shopInvoiceList;
    }

    public void setShopInvoiceList(String shopInvoiceList) {
        this.shopInvoiceList = shopInvoiceList;
    }

    public String getPayAuthSatus() {
        return payAuthSatus;
    }

    public void setPayAuthSatus(String payAuthSatus) {
        this.payAuthSatus = payAuthSatus;
    }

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
     * 获取 validZXScore 属性值
     * @return 返回 validZXScore 
     */
    public String getValidZXScore() {
      return validZXScore;
    }

    /**
     * 设置 validZXScore 属性值为参数值 validZXScore
     * @param validZXScore
     */
    public void setValidZXScore(String validZXScore) {
      this.validZXScore = validZXScore;
    }

}
