/*
 * Carries the product list shown when a category or floor is entered. Each Product holds the
 * title, picture and click URL, prices in fen, an optional app price, sales and shop and color
 * names. Both classes extend GXCBody and only store values, and activity tips for a product live
 * in its expand, not here.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 商品列表（分类 / 楼层进入）
 */
public class CG000301Response extends GXCBody {

    /**
     * products stays null until set, so a caller tells "no list" (null) apart from "empty result"
     * (an empty list).
     */
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * 商品，活动提示在 expand 的 TIPS 中
     */
    public static class Product extends GXCBody {

        private String title;
        private String pic;
        private String clickUrl;
        // 价格 单位：分
        private long price;
        // 导购价
        private long guidePrice;
        // APP 专享价，空表示没有
        private Long appReduce;
        // 销量
        private String gdsSale;
        private String shopName;
        private String colorName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        /**
         * Prices are in fen, so a value of 1999 means 19.99 yuan. price and guidePrice are
         * primitive longs and read 0 when never set.
         */
        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(long guidePrice) {
            this.guidePrice = guidePrice;
        }

        /**
         * appReduce is a nullable Long, unlike the other prices. Null means there is no app-only
         * price, which keeps it apart from a real value of 0.
         */
        public Long getAppReduce() {
            return appReduce;
        }

        public void setAppReduce(Long appReduce) {
            this.appReduce = appReduce;
        }

        /**
         * Sales are kept as a string, so a caller that needs a number parses it and handles
         * non-numeric text.
         */
        public String getGdsSale() {
            return gdsSale;
        }

        public void setGdsSale(String gdsSale) {
            this.gdsSale = gdsSale;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }
    }
}
