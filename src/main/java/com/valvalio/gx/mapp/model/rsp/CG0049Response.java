/*
 * Bundles a shop's home-page content: name and icon strings, advertisement and coupon lists, and
 * two product lists. The two product lists reuse CG0045Response.Product, so a field added there
 * appears here as well. Getters return the stored list references, so callers that modify them
 * change this response.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 店铺首页
 */
public class CG0049Response extends GXCBody {

    private String shopName;
    private String shopIcon;
    // 广告 name 图片地址 value 点击地址
    private List<Item> advertisements;
    private List<Coupon> coupons;
    // 新品
    private List<CG0045Response.Product> newProducts;
    // 热销
    private List<CG0045Response.Product> hotProducts;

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

    public List<Item> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<Item> advertisements) {
        this.advertisements = advertisements;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Has the same element type as hotProducts, but the two lists are set independently, and each
     * stays null until its own setter runs.
     */
    public List<CG0045Response.Product> getNewProducts() {
        return newProducts;
    }

    public void setNewProducts(List<CG0045Response.Product> newProducts) {
        this.newProducts = newProducts;
    }

    public List<CG0045Response.Product> getHotProducts() {
        return hotProducts;
    }

    public void setHotProducts(List<CG0045Response.Product> hotProducts) {
        this.hotProducts = hotProducts;
    }
}
