/*
 * Holds the fields sent when an offline payment voucher is submitted: the order and shop it
 * belongs to, a free-text remark, and up to two images, each described by an id and a name. The
 * class extends GXCBody and adds only getters and setters, so it does no checking of its own.
 * Every field stays null until its setter is called.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <线下支付凭证提交>
 */
public class CG0068Request extends GXCBody {

    /**
     * 订单编号
     */
    private String orderId;

    /**
     * 店铺id
     */
    private String shopId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 图片1 id
     */
    private String imageId1;

    /**
     * 图片1 名称
     */
    private String imageName1;

    /**
     * 图片2 id
     */
    private String imageId2;

    /**
     * 图片2 名称
     */
    private String imageName2;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The id and the name of an image are separate fields, and setting one does not change the
     * other, so a caller describing one image sets both of its fields.
     */
    public String getImageId1() {
        return imageId1;
    }

    public void setImageId1(String imageId1) {
        this.imageId1 = imageId1;
    }

    public String getImageName1() {
        return imageName1;
    }

    public void setImageName1(String imageName1) {
        this.imageName1 = imageName1;
    }

    public String getImageId2() {
        return imageId2;
    }

    public void setImageId2(String imageId2) {
        this.imageId2 = imageId2;
    }

    public String getImageName2() {
        return imageName2;
    }

    public void setImageName2(String imageName2) {
        this.imageName2 = imageName2;
    }

}
