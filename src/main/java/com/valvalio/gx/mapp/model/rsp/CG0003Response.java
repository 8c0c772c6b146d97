/*
 * Carries the results of a search for products or shops, search suggestions, and the products of a
 * shop. It holds a product list, a shop list that reuses CG0045Response.Shop, suggestion items, a
 * searchType code and a filter map. Its own nested FilterCondition and Product classes extend
 * GXCBody and differ from the same-named classes in CG000302Response and CG000301Response, so the
 * types cannot be swapped.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;
import java.util.Map;

/**
 * GX 搜索商品 / 店铺、搜索联想、店铺全部商品
 */
public class CG0003Response extends GXCBody {

    private List<Product> products;
    /**
     * Shops reuse the nested Shop type of CG0045Response, so changing that class changes this
     * response's shape too.
     */
    private List<CG0045Response.Shop> shops;
    // 搜索联想
    private List<Item> suggestions;
    // "1" 商品 "2" 店铺
    private String searchType;
    /**
     * The values are this file's FilterCondition, which lacks the type and hasChildren fields of
     * CG000302Response.FilterCondition.
     */
    private Map<String, List<FilterCondition>> filterMap;

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<CG0045Response.Shop> getShops() {
        return shops;
    }

    public void setShops(List<CG0045Response.Shop> shops) {
        this.shops = shops;
    }

    public List<Item> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<Item> suggestions) {
        this.suggestions = suggestions;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public Map<String, List<FilterCondition>> getFilterMap() {
        return filterMap;
    }

    public void setFilterMap(Map<String, List<FilterCondition>> filterMap) {
        this.filterMap = filterMap;
    }

    /**
     * 筛选条件，childConditions 为其下的可选项
     */
    public static class FilterCondition extends GXCBody {

        private String id;
        private String name;
        private String parentId;
        // "1" 单选
        private String singleChoice;
        // 是否选中
        private boolean selected;
        /**
         * childConditions makes each condition a tree node of the same type. A leaf can hold null
         * or an empty list.
         */
        private List<FilterCondition> childConditions;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getSingleChoice() {
            return singleChoice;
        }

        public void setSingleChoice(String singleChoice) {
            this.singleChoice = singleChoice;
        }

        /**
         * selected is a primitive boolean and reads false when never set.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<FilterCondition> getChildConditions() {
            return childConditions;
        }

        public void setChildConditions(List<FilterCondition> childConditions) {
            this.childConditions = childConditions;
        }
    }

    /**
     * 商品，活动提示在 expand 的 TIPS 中
     */
    public static class Product extends GXCBody {

        private String title;
        private String pic;
        private String clickUrl;
        // 价格 单位：分
        private Long price;
        // APP 专享价，空表示没有
        private Long appPrice;
        // 销量
        private String gdsSale;
        private String shopName;
        private String colorName;
        // 副标题
        private String adesc;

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
         * Unlike CG000301Response.Product, price here is a nullable Long in fen, so an absent
         * price reads null rather than 0. For example, 1999 means 19.99 yuan.
         */
        public Long getPrice() {
            return price;
        }

        public void setPrice(Long price) {
            this.price = price;
        }

        /**
         * appPrice is null when there is no app-only price. Here it is named appPrice, where the
         * category list's Product calls it appReduce.
         */
        public Long getAppPrice() {
            return appPrice;
        }

        public void setAppPrice(Long appPrice) {
            this.appPrice = appPrice;
        }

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

        /**
         * adesc holds the product's subtitle as plain text and is null when not provided.
         */
        public String getAdesc() {
            return adesc;
        }

        public void setAdesc(String adesc) {
            this.adesc = adesc;
        }
    }
}
