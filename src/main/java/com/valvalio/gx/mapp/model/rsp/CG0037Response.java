/*
 * Response body for brand-zone products, nesting goods two levels deep: itemList holds
 * BrandProduct groups, and each group has a brand id, a brand name and its own list of ItemProduct
 * entries. Each product carries a name, a title, two Long prices, a booking count, booking money,
 * a channel count, an image path and a click target. All three types extend GXCBody, and the
 * accessors pass references through without copying.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * @ClassName: CG0037Response
 * @Description:获取品牌专区商品
 */
public class CG0037Response extends GXCBody {

    /**
     * One BrandProduct per brand group; null until set.
     */
    private List<BrandProduct> itemList;

    public List<BrandProduct> getItemList() {
        return itemList;
    }

    public void setItemList(List<BrandProduct> itemList) {
        this.itemList = itemList;
    }

    public static class BrandProduct extends GXCBody {
        private String brandId;
        private String brandName;
        /**
         * Each brand owns its own product list, so the same product can appear under more than one
         * brand if the filler puts it there.
         */
        private List<ItemProduct> products;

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

        public List<ItemProduct> getProducts() {
            return products;
        }

        public void setProducts(List<ItemProduct> products) {
            this.products = products;
        }
    }

    public static class ItemProduct extends GXCBody {
        private String terminalName;
        private String terminalTitle;
        /**
         * salePrice and clearPrice are boxed Long and may be null; no unit or ordering between
         * them is enforced here.
         */
        private Long salePrice;
        private Long clearPrice;
        /**
         * bookAmount is an Integer count while bookMoney is a Long amount; both are boxed and null
         * until set.
         */
        private Integer bookAmount;
        private Long bookMoney;
        private Integer bookChnlNum;
        /**
         * ptPath and clickUrl are stored as given, with no format check.
         */
        private String ptPath;
        private String clickUrl;

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getTerminalTitle() {
            return terminalTitle;
        }

        public void setTerminalTitle(String terminalTitle) {
            this.terminalTitle = terminalTitle;
        }

        public Long getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(Long salePrice) {
            this.salePrice = salePrice;
        }

        public Long getClearPrice() {
            return clearPrice;
        }

        public void setClearPrice(Long clearPrice) {
            this.clearPrice = clearPrice;
        }

        public Integer getBookAmount() {
            return bookAmount;
        }

        public void setBookAmount(Integer bookAmount) {
            this.bookAmount = bookAmount;
        }

        public Long getBookMoney() {
            return bookMoney;
        }

        public void setBookMoney(Long bookMoney) {
            this.bookMoney = bookMoney;
        }

        public Integer getBookChnlNum() {
            return bookChnlNum;
        }

        public void setBookChnlNum(Integer bookChnlNum) {
            this.bookChnlNum = bookChnlNum;
        }

        public String getPtPath() {
            return ptPath;
        }

        public void setPtPath(String ptPath) {
            this.ptPath = ptPath;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }
}
