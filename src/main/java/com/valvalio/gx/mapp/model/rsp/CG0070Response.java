/*
 * Response body returning a URL, shop ID, page ID, protocol data, several agreement-signed flags
 * and a 5G SKU flag. Each field is plain state set independently through its accessor, with no
 * rule tying one to another.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0070Response extends GXCBody {
    private String url;
    /**
     * 小票端协议标识,缺省值为未签
     */
    private Boolean isSignedYugouAgree;

    /**
     * Stored as a primitive boolean but exposed as Boolean: the getter autoboxes and never returns
     * null, while passing null to the setter throws NullPointerException on unboxing.
     */
    private boolean isSignedChnlShopAgree;

    private String shopId;
    /**
     * channelId=10004渠道协议标志
     */
    private Boolean isSignedChnlZcAgree;
    /**
     * 如果渠道类型是代理渠道，则返回此标识。
     */
    private String pageId;
    /**
     * 签署协议所保存的协议接口信息。有AI的时返回。
     */
    private String protocolData;
    /**
     * Initialised to false explicitly, the same value a primitive boolean field gets by default.
     */
    private boolean if5gSku = false;
    /**
     * The other two agreement flags are boxed Booleans, so unlike the shop flag they read null
     * until set.
     */
    public Boolean getIsSignedYugouAgree() {
        return isSignedYugouAgree;
    }

    public void setIsSignedYugouAgree(Boolean isSignedYugouAgree) {
        this.isSignedYugouAgree = isSignedYugouAgree;
    }

    public Boolean getIsSignedChnlZcAgree() {
        return isSignedChnlZcAgree;
    }

    public void setIsSignedChnlZcAgree(Boolean isSignedChnlZcAgree) {
        this.isSignedChnlZcAgree = isSignedChnlZcAgree;
    }

    public Boolean getIsSignedChnlShopAgree() {
        return isSignedChnlShopAgree;
    }

    public void setIsSignedChnlShopAgree(Boolean signedChnlShopAgree) {
        isSignedChnlShopAgree = signedChnlShopAgree;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getProtocolData() {
        return protocolData;
    }

    public void setProtocolData(String protocolData) {
        this.protocolData = protocolData;
    }

    public boolean isIf5gSku() {
        return if5gSku;
    }

    public void setIf5gSku(boolean if5gSku) {
        this.if5gSku = if5gSku;
    }

}
