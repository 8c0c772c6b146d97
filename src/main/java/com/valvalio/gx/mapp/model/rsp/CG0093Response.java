/*
 * Carries the brands and models for a quotation. brands is a flat list, while spus groups models
 * by brand: each Spu holds one Brand and that brand's SpuInfo entries. Every SpuInfo repeats a
 * brandId as well, so the link from a model to its brand is stored twice. All three nested types
 * extend GXCBody, as the outer response does.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 报价单的品牌 / 机型
 */
public class CG0093Response extends GXCBody {

    private List<Brand> brands;
    /**
     * Each Spu pairs one Brand with its models, so finding a given brand's models means scanning
     * this list for the Spu whose Brand matches.
     */
    private List<Spu> spus;

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public List<Spu> getSpus() {
        return spus;
    }

    public void setSpus(List<Spu> spus) {
        this.spus = spus;
    }

    /**
     * A brand as an id and a display name, used both in the flat brands list and as the head of
     * each Spu.
     */
    public static class Brand extends GXCBody {

        private String brandId;
        private String brandName;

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
    }

    /**
     * 某品牌下的机型
     */
    public static class Spu extends GXCBody {

        private Brand brand;
        /**
         * The models of the brand held in this Spu's brand field.
         */
        private List<SpuInfo> spuInfos;

        public Brand getBrand() {
            return brand;
        }

        public void setBrand(Brand brand) {
            this.brand = brand;
        }

        public List<SpuInfo> getSpuInfos() {
            return spuInfos;
        }

        public void setSpuInfos(List<SpuInfo> spuInfos) {
            this.spuInfos = spuInfos;
        }
    }

    public static class SpuInfo extends GXCBody {

        /**
         * Nothing here checks that this brandId equals the brandId of the Brand in the owning Spu;
         * code that relies on either link should read the same one consistently.
         */
        private String brandId;
        private String spuId;
        private String spuName;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getSpuName() {
            return spuName;
        }

        public void setSpuName(String spuName) {
            this.spuName = spuName;
        }
    }
}
