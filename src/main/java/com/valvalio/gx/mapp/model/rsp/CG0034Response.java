/*
 * Returns a list of per-item review records. Each is keyed by sub-order, product, sku, shop and
 * category ids, and holds a reviewed flag, five ratings, review text, and comma-joined tag ids and
 * names. Ratings are boxed Integer, so an item not yet rated can leave them null, and no range is
 * enforced on them.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 商品评价（查询状态 / 提交）
 */
public class CG0034Response extends GXCBody {

    private List<Evaluation> evaluations;

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }

    /**
     * 一个商品的评价，ping 为 true 表示已评
     */
    public static class Evaluation extends GXCBody {

        private String subOrderId;
        private String gdsId;
        private String skuId;
        private String shopId;
        private String catId;
        /**
         * Primitive boolean, so a record sent without the flag reads as false.
         */
        private boolean ping;
        // 评分
        private Integer rating0;
        // 商品描述相符
        private Integer rating1;
        // 卖家服务态度
        private Integer rating2;
        // 卖家发货速度
        private Integer rating3;
        // 物流发货速度
        private Integer rating4;
        // 评价内容
        private String evaluation;
        // 标签id，逗号分隔
        private String tagIds;
        // 标签名，逗号分隔
        private String tagNames;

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
         * Boolean getter named isPing, so bean-style mappers expose it as the property ping.
         */
        public boolean isPing() {
            return ping;
        }

        public void setPing(boolean ping) {
            this.ping = ping;
        }

        /**
         * May return null. Unboxing a missing rating into an int throws NullPointerException, and
         * the same holds for rating1 to rating4.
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
         * Ids and names are two separate comma-joined strings. Splitting both and pairing them by
         * position only works if they were written in the same order and length, which nothing
         * here checks.
         */
        public String getTagIds() {
            return tagIds;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }

        public String getTagNames() {
            return tagNames;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }
    }
}
