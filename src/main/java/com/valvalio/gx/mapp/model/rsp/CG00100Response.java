/*
 * Holds a list of shops returned to the client, each with an id, name, logo and favourites count.
 * Both classes are plain getter and setter holders with no logic, so the list and its entries hold
 * whatever a caller or deserializer puts in.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 提供报价的店铺
 */
public class CG00100Response extends GXCBody {

    private List<Shop> shops;

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public static class Shop extends GXCBody {

        private String shopId;
        private String shopName;
        private String shopLogo;
        // 收藏数
        private long collectCount;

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

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        /**
         * Primitive long, so an unset count reads as 0 and cannot be told apart from a shop that
         * has no favourites.
         */
        public long getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(long collectCount) {
            this.collectCount = collectCount;
        }
    }
}
