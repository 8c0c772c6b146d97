package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <优惠券匹配标签>
 * <度匹配标签信息维护接口-查询>
 * 
 */
public class CG0092Request extends GXCBody {

    /**
     * The type is text from "0" to "5"; nothing here rejects other values or ties a type to the
     * fields it needs.
     */
    private String queryType;//查询类型 0：wifi商家 1：品牌店 2：商圈 3：政企 4：异业联盟 5: 服务专区 
    /**
     * The setter keeps the caller's list itself, not a copy, and an unset list stays null rather
     * than empty.
     */
    private List<BrandSpu> spuIds;//信息
    /**
     * The four page and size ints read 0 when unset, so an omitted size and an explicit 0 look the
     * same.
     */
    private int brandPage;//品牌翻页
    private int brandSize;//品牌页长
    private int spuPage;//型号翻页
    private int spuSize;//型号页长

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * @return the spuIds
     */
    public List<BrandSpu> getSpuIds() {
        return spuIds;
    }

    /**
     * @param spuIds the spuIds to set
     */
    public void setSpuIds(List<BrandSpu> spuIds) {
        this.spuIds = spuIds;
    }

    /**
     * @return the brandPage
     */
    public int getBrandPage() {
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
     * @return the spuPage
     */
    public int getSpuPage() {
        return spuPage;
    }

    /**
     * @param spuPage the spuPage to set
     */
    public void setSpuPage(int spuPage) {
        this.spuPage = spuPage;
    }

    /**
     * @return the spuSize
     */
    public int getSpuSize() {
        return spuSize;
    }

    /**
     * @param spuSize the spuSize to set
     */
    public void setSpuSize(int spuSize) {
        this.spuSize = spuSize;
    }

    /**
     * Each element also extends GXCBody, so every entry carries the inherited members besides
     * brandId and spuId.
     */
    public static class BrandSpu extends GXCBody {

        private String brandId;//品牌id

        private String spuId;//型号id

        /**
         * @return the brandId
         */
        public String getBrandId() {
            return brandId;
        }

        /**
         * @param brandId the brandId to set
         */
        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        /**
         * @return the spuId
         */
        public String getSpuId() {
            return spuId;
        }

        /**
         * @param spuId the spuId to set
         */
        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

    }
}
