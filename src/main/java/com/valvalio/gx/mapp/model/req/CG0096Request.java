package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <优惠券触发接口>
 * <优惠券触发接口>
 * 
 */

public class CG0096Request extends GXCBody {

    /**
     * Extends GXCBody, so each entry carries the inherited members as well as its own five fields.
     */
    public static class SkuInfo extends GXCBody {

        /**
         * These fields have no access modifier, so other classes in this package can read and
         * write them without the setters.
         */
        String skuId;// skuID

        String gdsId;// 商品ID

        /**
         * Held as the text "1", "2" or "3"; other values are stored unchecked.
         */
        String storeModel;// 技威储值模式 1:套卡商品，2:礼品购买商品 3:流量叠加商品

        String provinceCode;// 省份编码

        /**
         * A String, not a boolean, so its flag values are text and are not checked here.
         */
        String isLadder;// 是否按照阶梯消费

        /**
         * @return the skuId
         */
        public String getSkuId() {
            return skuId;
        }

        /**
         * @param skuId the skuId to set
         */
        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        /**
         * @return the gdsId
         */
        public String getGdsId() {
            return gdsId;
        }

        /**
         * @param gdsId the gdsId to set
         */
        public void setGdsId(String gdsId) {
            this.gdsId = gdsId;
        }

        /**
         * @return the storeModel
         */
        public String getStoreModel() {
            return storeModel;
        }

        /**
         * @param storeModel the storeModel to set
         */
        public void setStoreModel(String storeModel) {
            this.storeModel = storeModel;
        }

        /**
         * @return the provinceCode
         */
        public String getProvinceCode() {
            return provinceCode;
        }

        /**
         * @param provinceCode the provinceCode to set
         */
        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        /**
         * @return the isLadder
         */
        public String getIsLadder() {
            return isLadder;
        }

        /**
         * @param isLadder the isLadder to set
         */
        public void setIsLadder(String isLadder) {
            this.isLadder = isLadder;
        }
    }

    /**
     * shopId and requestId are package-private too, unlike skuInfoList, so same-package code may
     * set them directly.
     */
    String shopId;
    String requestId;
    private List<SkuInfo> skuInfoList;

    /**
     * @return the skuInfoList
     */
    public List<SkuInfo> getSkuInfoList() {
        return skuInfoList;
    }

    /**
     * @param skuInfoList the skuInfoList to set
     */
    public void setSkuInfoList(List<SkuInfo> skuInfoList) {
        this.skuInfoList = skuInfoList;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * @return the requestId
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * @param requestId the requestId to set
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
