/*
 * Holds a list of gift or discount products. The outer type only carries the list, and each nested
 * Product entry is a flat set of strings plus one Integer count, with no logic of its own. Both
 * levels extend GXCBody, so each inherits whatever that base type carries.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 礼品 / 折扣商品
 */
public class CG0042Response extends GXCBody {

    /**
     * Stays null until setProducts is called, and the getter hands back this same list reference,
     * so changes a caller makes to the returned list show up in this response.
     */
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public static class Product extends GXCBody {

        private String pid;
        private String pic;
        private String brand;
        private String adesc;
        /**
         * Both prices are held as Strings, not as numbers, so any comparison or arithmetic on them
         * needs parsing first; the class does not check their format.
         */
        private String price;
        private String groupBuyPrice;
        /**
         * A boxed Integer rather than an int, so an unset count stays null instead of reading 0,
         * and code that unboxes it must check for null first.
         */
        private Integer buyCount;
        private String endTime;
        private String activityId;
        private String activityType;
        // 折扣
        private String zhekou;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getAdesc() {
            return adesc;
        }

        public void setAdesc(String adesc) {
            this.adesc = adesc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGroupBuyPrice() {
            return groupBuyPrice;
        }

        public void setGroupBuyPrice(String groupBuyPrice) {
            this.groupBuyPrice = groupBuyPrice;
        }

        public Integer getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(Integer buyCount) {
            this.buyCount = buyCount;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getZhekou() {
            return zhekou;
        }

        /**
         * Like every setter here, it stores the given value unchanged, with no trimming or format
         * check.
         */
        public void setZhekou(String zhekou) {
            this.zhekou = zhekou;
        }
    }
}
