/*
 * Response body reporting a success string, a message and a list of ShipmentWerksDetailVO entries.
 * Each entry holds werks name, code and description, plus province, goods, order, batch, timing
 * and remark fields. Each entry also embeds the BusinessHallVO type declared inside
 * CG00185Response, so this class compiles only alongside that one. Accessors pass every reference
 * straight through.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

public class CG00187Response extends GXCBody {

    /**
     * Kept as text rather than a boolean, so callers must compare its string value; null until
     * set.
     */
    private String success;
    private String message;
    /**
     * Null until set; the list and its entries are shared with the caller, not copied.
     */
    private List<ShipmentWerksDetailVO> shipmentWerksDetailVOList;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ShipmentWerksDetailVO> getShipmentWerksDetailVOList() {
        return shipmentWerksDetailVOList;
    }

    public void setShipmentWerksDetailVOList(List<ShipmentWerksDetailVO> shipmentWerksDetailVOList) {
        this.shipmentWerksDetailVOList = shipmentWerksDetailVOList;
    }

    /**
     * One detail entry. Its numeric fields are primitive long and its text fields are String.
     */
    public static class ShipmentWerksDetailVO extends GXCBody {

        private String batchId;
        private String werksName;
        private String werksCode;
        private String provinceCode;
        private String werksDesc;
        private String goodsName;
        private String goodsCode;
        private String remark;
        /**
         * Reuses the nested type from CG00185Response rather than declaring its own, so a change
         * to that class changes what this entry holds.
         */
        private CG00185Response.BusinessHallVO businessHallVO;
        private String orderId;
        /**
         * id, updateTime, goodsAmout and zitem are primitive long, so each reads 0 until set and a
         * real zero can't be told apart from an unset value.
         */
        private long id;
        /**
         * updateTime is a long, while createTime below is a String, so comparing the two needs a
         * conversion the class does not provide.
         */
        private long updateTime;
        /**
         * goodsAmout keeps this spelling in both accessor names.
         */
        private long goodsAmout;
        private String createTime;
        private long zitem;

        public CG00185Response.BusinessHallVO getBusinessHallVO() {
            return businessHallVO;
        }

        public void setBusinessHallVO(CG00185Response.BusinessHallVO businessHallVO) {
            this.businessHallVO = businessHallVO;
        }

        public String getWerksName() {
            return werksName;
        }

        public void setWerksName(String werksName) {
            this.werksName = werksName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public long getGoodsAmout() {
            return goodsAmout;
        }

        public void setGoodsAmout(long goodsAmout) {
            this.goodsAmout = goodsAmout;
        }

        public String getWerksCode() {
            return werksCode;
        }

        public void setWerksCode(String werksCode) {
            this.werksCode = werksCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getZitem() {
            return zitem;
        }

        public void setZitem(long zitem) {
            this.zitem = zitem;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getWerksDesc() {
            return werksDesc;
        }

        public void setWerksDesc(String werksDesc) {
            this.werksDesc = werksDesc;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
