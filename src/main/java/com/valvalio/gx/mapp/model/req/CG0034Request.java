/*
 * Request body for querying or submitting product reviews, built on GXCBody. The body holds a list
 * of Evaluation entries, and each entry is itself a GXCBody. Each entry carries the order,
 * sub-order, product, SKU, shop and category it refers to, plus a ping flag choosing submit or
 * query, five boxed ratings, the review text and tags. Because the flag sits on each entry, one
 * list can mix entries to submit with entries to query.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * <商品评价：查询与提交>
 */
public class CG0034Request extends GXCBody {

    /**
     * 每个商品一条
     */
    private List<Evaluation> evaluations;

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list are visible
     * through getEvaluations.
     */
    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }

    /**
     * 评价信息
     */
    public static class Evaluation extends GXCBody {

        /**
         * 订单编号
         */
        private String orderId;

        /**
         * 子订单id
         */
        private String subOrderId;

        /**
         * 商品id
         */
        private String gdsId;

        /**
         * 单品id
         */
        private String skuId;

        /**
         * 店铺id
         */
        private String shopId;

        /**
         * 分类id
         */
        private String catId;

        /**
         * true：提交评价 false：查询
         */
        private boolean ping;

        /**
         * 商品评分
         */
        private Integer rating0;

        /**
         * 商品描述评分
         */
        private Integer rating1;

        /**
         * 服务态度评分
         */
        private Integer rating2;

        /**
         * 卖家发货评分
         */
        private Integer rating3;

        /**
         * 物流发货评分
         */
        private Integer rating4;

        /**
         * 评价内容
         */
        private String evaluation;

        /**
         * 标签id
         */
        private List<String> tagIds;

        /**
         * 标签名称，逗号分开
         */
        private String tagNames;

        /**
         * 自定义标签名称，逗号分开
         */
        private String tagNamesCustom;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSubOrderId() {
            return subOrderId;
        }

        public void setSubOrderId(String subOrderId) {
            this.subOrderId = subOrderId;
        }

        public String getGdsId() {
            return gdsId;
        }

        public void setGdsId(String gdsId) {
            this.gdsId = gdsId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        /**
         * Reads a primitive boolean, so an entry whose ping was never set defaults to false, the
         * query case; a submission must set it to true explicitly.
         */
        public boolean isPing() {
            return ping;
        }

        public void setPing(boolean ping) {
            this.ping = ping;
        }

        /**
         * The five ratings are boxed Integers, so any rating not supplied is null rather than 0.
         * Nothing here limits their range, so a caller can store values outside any scoring scale.
         */
        public Integer getRating0() {
            return rating0;
        }

        public void setRating0(Integer rating0) {
            this.rating0 = rating0;
        }

        public Integer getRating1() {
            return rating1;
        }

        public void setRating1(Integer rating1) {
            this.rating1 = rating1;
        }

        public Integer getRating2() {
            return rating2;
        }

        public void setRating2(Integer rating2) {
            this.rating2 = rating2;
        }

        public Integer getRating3() {
            return rating3;
        }

        public void setRating3(Integer rating3) {
            this.rating3 = rating3;
        }

        public Integer getRating4() {
            return rating4;
        }

        public void setRating4(Integer rating4) {
            this.rating4 = rating4;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        /**
         * Tags arrive in two forms: tagIds as a list of ids and tagNames as one comma-separated
         * string, plus tagNamesCustom for free-text tags. Nothing here keeps the id list and the
         * name string in step.
         */
        public List<String> getTagIds() {
            return tagIds;
        }

        /**
         * Stores the given list reference itself, so later changes by the caller show through
         * getTagIds.
         */
        public void setTagIds(List<String> tagIds) {
            this.tagIds = tagIds;
        }

        public String getTagNames() {
            return tagNames;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }

        public String getTagNamesCustom() {
            return tagNamesCustom;
        }

        public void setTagNamesCustom(String tagNamesCustom) {
            this.tagNamesCustom = tagNamesCustom;
        }
    }

}
