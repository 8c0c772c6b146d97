package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <优惠券主题信息接口>
 * <优惠券主题信息接口>
 * 
 */
public class CG0091Request extends GXCBody {

    /**
     * 0百度招商商家渠道, 1 点击达成自主招商商家渠道
     */
    private String queryType;

    /**
     * shopId and brandId are Strings that stay null until set; nothing here requires either one
     * for a given queryType.
     */
    private String shopId;

    private String brandId;

    /**
     * 品牌翻页
     */
    private int brandPage;

    /**
     * 品牌页长
     */
    private int brandSize;

    /**
     * 型号翻页
     */
    private int modelPage;

    /**
     * 型号页长
     */
    private int modelSize;

    /**
     * 大类入口需要key
     */
    private String key;

    /**
     * @return the queryType
     */
    public String getQueryType() {
        // queryType is held as text, so "0" and "1" are Strings, not numbers.
        return queryType;
    }

    /**
     * @param queryType the queryType to set
     */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * @return the shopId
     */
    public String getShopId() {
        return shopId;
    }

    /**
     * @param shopId the shopId to set
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * @return the brandPage
     */
    public int getBrandPage() {
        // The page and size fields are primitive ints, so an unset one reads 0 and cannot be told
        // apart from an explicit 0.
        return brandPage;
    }

    /**
     * @param brandPage the brandPage to set
     */
    public void setBrandPage(int brandPage) {
        this.brandPage = brandPage;
    }

    /**
     * @return the brandSize
     */
    public int getBrandSize() {
        return brandSize;
    }

    /**
     * @param brandSize the brandSize to set
     */
    public void setBrandSize(int brandSize) {
        this.brandSize = brandSize;
    }

    /**
     * @return the modelPage
     */
    public int getModelPage() {
        return modelPage;
    }

    /**
     * @param modelPage the modelPage to set
     */
    public void setModelPage(int modelPage) {
        this.modelPage = modelPage;
    }

    /**
     * @return the modelSize
     */
    public int getModelSize() {
        return modelSize;
    }

    /**
     * @param modelSize the modelSize to set
     */
    public void setModelSize(int modelSize) {
        this.modelSize = modelSize;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

}
