/*
 * Response body for a quotation query, holding results at two levels: a list of brands, each with
 * its own models, and a flat list of models. Each model groups SKU price entries and activity
 * entries, so data nests from brand to model to SKU and activity. The top level also carries a
 * query type, a quotation update time and a shop name, all as strings. Every class here is a flat
 * holder filled through setters; none computes, sorts or validates anything.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG0091Response extends GXCBody {
    /**
     * brandResult and modelResult are independent lists of the same model type; nothing here links
     * them or requires that only one is filled.
     */
    private List<QuotationInfoResult> brandResult;
    private List<QuotationModelInfo> modelResult;
    /**
     * queryType and quotationUpdateTime have no access modifier, so code in this package can read
     * and write them directly, bypassing the accessors; the update time is text with no parsing.
     */
    String queryType;
    String quotationUpdateTime;
    private String shopName;

    public List<QuotationInfoResult> getBrandResult() {
        return brandResult;
    }

    public void setBrandResult(List<QuotationInfoResult> brandResult) {
        this.brandResult = brandResult;
    }

    public List<QuotationModelInfo> getModelResult() {
        return modelResult;
    }

    public void setModelResult(List<QuotationModelInfo> modelResult) {
        this.modelResult = modelResult;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getQuotationUpdateTime() {
        return quotationUpdateTime;
    }

    public void setQuotationUpdateTime(String quotationUpdateTime) {
        this.quotationUpdateTime = quotationUpdateTime;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * One brand entry: its ID, its name, the models listed under it, and the hasMoreModel flag, a
     * primitive boolean that reads false unless set.
     */
    public static class QuotationInfoResult extends GXCBody {
        /**
         * brandId, brandName and modelResult are package-private, so code in this package can
         * change them without the setters; only hasMoreModel is private.
         */
        String brandId;
        String brandName;
        List<QuotationModelInfo> modelResult;
        private boolean hasMoreModel;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public List<QuotationModelInfo> getModelResult() {
            return modelResult;
        }

        public void setModelResult(List<QuotationModelInfo> modelResult) {
            this.modelResult = modelResult;
        }

        public boolean isHasMoreModel() {
            return hasMoreModel;
        }

        public void setHasMoreModel(boolean hasMoreModel) {
            this.hasMoreModel = hasMoreModel;
        }
    }

    /**
     * One model entry: name, SPU type, system standard and memory as text, plus its SKU quotations
     * and its activities as two separate lists that nothing here cross-checks.
     */
    public static class QuotationModelInfo extends GXCBody {
        String modelName;
        String spuType;
        String systemStandard;
        String memory;
        /**
         * Both lists are null until set, so a reader must handle null as well as an empty list.
         */
        List<QuotationInfo> skuInfoList;
        List<ActivityInfo> activityList;

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getSpuType() {
            return spuType;
        }

        public void setSpuType(String spuType) {
            this.spuType = spuType;
        }

        public String getSystemStandard() {
            return systemStandard;
        }

        public void setSystemStandard(String systemStandard) {
            this.systemStandard = systemStandard;
        }

        public String getMemory() {
            return memory;
        }

        public void setMemory(String memory) {
            this.memory = memory;
        }

        public List<QuotationInfo> getSkuInfoList() {
            return skuInfoList;
        }

        public void setSkuInfoList(List<QuotationInfo> skuInfoList) {
            this.skuInfoList = skuInfoList;
        }

        public List<ActivityInfo> getActivityList() {
            return activityList;
        }

        public void setActivityList(List<ActivityInfo> activityList) {
            this.activityList = activityList;
        }
    }

    /**
     * One SKU price entry, keyed by gdsId, skuId and shopId, with colour, province code, store
     * model and a ladder marker as text.
     */
    public static class QuotationInfo extends GXCBody {
        String gdsId;
        String skuId;
        String shopId;
        String skuColor;
        /**
         * gdsPrice and guidePrice are primitive longs, so an unset price reads 0 rather than null
         * and cannot be told apart from a real zero price.
         */
        long gdsPrice;
        String provinceCode;
        long guidePrice;
        /**
         * isLadder is a String rather than a boolean, so it holds whatever text the setter
         * receives.
         */
        String isLadder;
        String storeModel;
        /**
         * lowestPrice is the only private field in this class and defaults to false; nothing in
         * this class compares prices to set it.
         */
        private boolean lowestPrice;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getGdsId() {
            return gdsId;
        }

        public void setGdsId(String gdsId) {
            this.gdsId = gdsId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getSkuColor() {
            return skuColor;
        }

        public void setSkuColor(String skuColor) {
            this.skuColor = skuColor;
        }

        public long getGdsPrice() {
            return gdsPrice;
        }

        public void setGdsPrice(long gdsPrice) {
            this.gdsPrice = gdsPrice;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public long getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(long guidePrice) {
            this.guidePrice = guidePrice;
        }

        public String getIsLadder() {
            return isLadder;
        }

        public void setIsLadder(String isLadder) {
            this.isLadder = isLadder;
        }

        public String getStoreModel() {
            return storeModel;
        }

        public void setStoreModel(String storeModel) {
            this.storeModel = storeModel;
        }

        public boolean isLowestPrice() {
            return lowestPrice;
        }

        public void setLowestPrice(boolean lowestPrice) {
            this.lowestPrice = lowestPrice;
        }
    }

    /**
     * One activity entry carrying the same skuId, gdsId, shopId and provinceCode keys as
     * QuotationInfo, so a reader can match an activity to a SKU entry by those values; nothing
     * here does that matching.
     */
    public static class ActivityInfo extends GXCBody {
        String activityId;
        String activityName;
        String skuId;
        String gdsId;
        String shopId;
        /**
         * showType is a free string; no allowed values are enforced.
         */
        String showType;
        String provinceCode;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getGdsId() {
            return gdsId;
        }

        public void setGdsId(String gdsId) {
            this.gdsId = gdsId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }
    }
}
