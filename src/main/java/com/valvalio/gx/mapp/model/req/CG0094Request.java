package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <优惠券匹配标签>
 * <度匹配标签信息维护接口>
 * 
 */
public class CG0094Request extends GXCBody {

    /**
     * The type decides which input is used: brandId for 1, shopIds for 0 and spuInfos for 2;
     * nothing here checks that the matching one is set.
     */
    private String queryType;//查询类型 0:服务商，1：服务商匹配的品牌，2：品牌匹配的型号
    private String brandId;//品牌信息，查询类型1：brandId必填
    /**
     * Lists are stored as passed, not copied, and an unset list stays null rather than empty.
     */
    private List<String> shopIds;//服务商集合，查询类型为0：shopId必填
    private List<SpuInfo> spuInfos;//品牌范围id和型号id集合，查询类型为2：spuInfos必填
    /**
     * Paging fields are primitive ints, so one that is never set reads 0; shop paging and spu
     * paging are independent.
     */
    private int shopPage;//服务商翻页
    private int shopSize;//服务商页长
    private int spuPage;//型号翻页
    private int spuSize;//型号页长

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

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
     * @return the shopIds
     */
    public List<String> getShopIds() {
        return shopIds;
    }

    /**
     * @param shopIds the shopIds to set
     */
    public void setShopIds(List<String> shopIds) {
        this.shopIds = shopIds;
    }

    /**
     * @return the spuInfos
     */
    public List<SpuInfo> getSpuInfos() {
        return spuInfos;
    }

    /**
     * @param spuInfos the spuInfos to set
     */
    public void setSpuInfos(List<SpuInfo> spuInfos) {
        this.spuInfos = spuInfos;
    }

    /**
     * @return the shopPage
     */
    public int getShopPage() {
        return shopPage;
    }

    /**
     * @param shopPage the shopPage to set
     */
    public void setShopPage(int shopPage) {
        this.shopPage = shopPage;
    }

    /**
     * @return the shopSize
     */
    public int getShopSize() {
        return shopSize;
    }

    /**
     * @param shopSize the shopSize to set
     */
    public void setShopSize(int shopSize) {
        this.shopSize = shopSize;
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
     * Extends GXCBody like the outer request, so each element carries the inherited members too.
     */
    public static class SpuInfo extends GXCBody {

        private String spuId;//品牌下的型号id

        /**
         * Version and memory are free text per entry; nothing here requires them alongside spuId.
         */
        private String systemStandard;//品牌下型号的版本

        private String memory;//品牌下型号的内存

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

        /**
         * @return the systemStandard
         */
        public String getSystemStandard() {
            return systemStandard;
        }

        /**
         * @param systemStandard the systemStandard to set
         */
        public void setSystemStandard(String systemStandard) {
            this.systemStandard = systemStandard;
        }

        /**
         * @return the memory
         */
        public String getMemory() {
            return memory;
        }

        /**
         * @param memory the memory to set
         */
        public void setMemory(String memory) {
            this.memory = memory;
        }

    }
}
