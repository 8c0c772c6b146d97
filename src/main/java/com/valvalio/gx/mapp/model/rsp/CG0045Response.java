/*
 * Lists popular shops, each with its counters and a list of its own products. The nested Product
 * type is also used by CG0049Response for its new and hot product lists, so editing it changes
 * both responses. All types extend GXCBody and only store and return what they are given.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 热门店铺
 */
public class CG0045Response extends GXCBody {

    /**
     * Null until set, and the getter returns this same list reference rather than a copy.
     */
    private List<Shop> shops;

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    /**
     * 店铺
     */
    public static class Shop extends GXCBody {

        private String shopId;
        private String shopName;
        private String shopIcon;
        private String shopClickUrl;
        // 关注人数
        private long focusAcount;
        // 商品数
        private long gdsAmount;
        // 销量
        private long saleAmount;
        /**
         * Each shop holds its own product list, separate from the outer shops list, and it may be
         * null when a shop has none set.
         */
        private List<Product> products;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public void setShopIcon(String shopIcon) {
            this.shopIcon = shopIcon;
        }

        public String getShopClickUrl() {
            return shopClickUrl;
        }

        public void setShopClickUrl(String shopClickUrl) {
            this.shopClickUrl = shopClickUrl;
        }

        /**
         * The counters are primitive longs, so a shop with no reported count reads 0.
         */
        public long getFocusAcount() {
            return focusAcount;
        }

        public void setFocusAcount(long focusAcount) {
            this.focusAcount = focusAcount;
        }

        public long getGdsAmount() {
            return gdsAmount;
        }

        public void setGdsAmount(long gdsAmount) {
            this.gdsAmount = gdsAmount;
        }

        public long getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(long saleAmount) {
            this.saleAmount = saleAmount;
        }

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }
    }

    /**
     * 店铺商品，expand 中有 TIPS、sale
     */
    public static class Product extends GXCBody {

        /**
         * The product fields are all Strings, with no numeric typing for the price.
         */
        private String name;
        private String imgUrl;
        // 价格 单位：分
        private String price;
        private String clickUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Returns the price exactly as the String it was set with. Unlike the long amounts in
         * CG0043Response, it must be parsed before any arithmetic.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }
}
