/*
 * Returns a list of followed products. Each holds its follow id, product, sku, shop and category
 * ids, title, description, picture, price figures, colour, shop name and status text. The type
 * only stores and returns these values and does no price arithmetic.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 关注的商品
 */
public class CG0030Response extends GXCBody {

    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Has the same simple name as Product in other responses but is a distinct nested type, so
     * imports must qualify it by its outer class to avoid clashes.
     */
    public static class Product extends GXCBody {

        // 关注id
        private String attenId;
        private String gdsId;
        private String skuId;
        private String shopid;
        private String catId;
        private String title;
        private String adesc;
        private String pic;
        /**
         * The price fields here are boxed Long, unlike the long prices in other responses, so each
         * may be null. Unboxing a missing value throws NullPointerException.
         */
        private Long price;
        // 降价金额
        private Long downPrice;
        /**
         * A separate reduction figure kept apart from downPrice. The two are never combined here.
         */
        private Long appReducePrice;
        private String colorName;
        private String shopName;
        /**
         * Status is carried as display text rather than a code, so any logic that branches on it
         * depends on the exact wording.
         */
        private String statusName;

        public String getAttenId() {
            return attenId;
        }

        public void setAttenId(String attenId) {
            this.attenId = attenId;
        }

        public String getGdsId() {
            return gdsId;
        }

        public void setGdsId(String gdsId) {
            this.gdsId = gdsId;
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

        public Long getPrice() {
            return price;
        }

        public void setPrice(Long price) {
            this.price = price;
        }

        /**
         * No relation to price is enforced. The amount is stored as given and is never subtracted
         * from price in this class.
         */
        public Long getDownPrice() {
            return downPrice;
        }

        public void setDownPrice(Long downPrice) {
            this.downPrice = downPrice;
        }

        public Long getAppReducePrice() {
            return appReducePrice;
        }

        public void setAppReducePrice(Long appReducePrice) {
            this.appReducePrice = appReducePrice;
        }

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }
    }
}
