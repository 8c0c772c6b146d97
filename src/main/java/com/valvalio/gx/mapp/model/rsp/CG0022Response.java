/*
 * Returns a list of products in a buying activity. Each product has ids for product, sku, shop and
 * category, display text and picture, a regular and a group price, brand, amount bought, activity
 * id, type and name, a start and end time, and a link. The class is a plain holder. It computes
 * nothing, does not check that the group price is below the regular price, and does not check that
 * the time window is valid.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Date;
import java.util.List;

/**
 * GX 团购 / 活动商品
 * 活动页签在 expand 的 ACTIVITYNAME 中。
 */
public class CG0022Response extends GXCBody {

    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * 活动商品，expand 中有 hongbao_name、hongbao_url、remainCnt、hasBuyCnt、supplyCnt
     */
    public static class Product extends GXCBody {

        // 商品id
        private String pid;
        private String skuId;
        private String shopid;
        private String shopLocaleCode;
        private String catId;
        private String title;
        private String adesc;
        private String pic;
        /**
         * Primitive long, so both price fields read 0 when unset. No unit is set here, and the two
         * prices are stored independently.
         */
        private long price;
        // 团购价
        private long groupBuyPrice;
        private String brand;
        // 已购数量
        private Long buyCount;
        private String activityId;
        // "5" 团购支付
        private String activityType;
        private String activityTypeName;
        /**
         * java.util.Date is mutable and the getter returns the same instance, so changing the
         * returned Date also changes this product's window.
         */
        private Date beginTime;
        /**
         * No check that endTime follows beginTime, and either one may be null.
         */
        private Date endTime;
        private String url;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getShopLocaleCode() {
            return shopLocaleCode;
        }

        public void setShopLocaleCode(String shopLocaleCode) {
            this.shopLocaleCode = shopLocaleCode;
        }

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdesc() {
            return adesc;
        }

        public void setAdesc(String adesc) {
            this.adesc = adesc;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getGroupBuyPrice() {
            return groupBuyPrice;
        }

        public void setGroupBuyPrice(long groupBuyPrice) {
            this.groupBuyPrice = groupBuyPrice;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        /**
         * Boxed Long, unlike the prices, so it may be null when no count was sent. Unboxing it
         * straight into a long throws NullPointerException.
         */
        public Long getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(Long buyCount) {
            this.buyCount = buyCount;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        /**
         * Free-form code compared by exact text. This class accepts any value, including null.
         */
        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getActivityTypeName() {
            return activityTypeName;
        }

        public void setActivityTypeName(String activityTypeName) {
            this.activityTypeName = activityTypeName;
        }

        public Date getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(Date beginTime) {
            this.beginTime = beginTime;
        }

        public Date getEndTime() {
            return endTime;
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
