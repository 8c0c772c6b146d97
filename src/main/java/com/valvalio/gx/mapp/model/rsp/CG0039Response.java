/*
 * Returns a list of written reviews. Each has comment and order ids, product and shop names, a
 * picture, time text, a count, the review text, five ratings and tag names. Only rating0 is a
 * boxed Integer; the other four are primitive int, so they read 0 when unset while rating0 reads
 * null.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 我的评价 / 评价详情
 */
public class CG0039Response extends GXCBody {

    private List<Evaluation> evaluations;

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }

    /**
     * 评价，expand 中有 REPLY 等
     */
    public static class Evaluation extends GXCBody {

        /**
         * Comment id and order id are separate fields, and nothing here checks that the comment
         * belongs to that order.
         */
        private String commentId;
        private String orderId;
        private String gdsName;
        private String shopName;
        // 商品图片
        private String ptPath;
        /**
         * Kept as text, so nothing parses or orders it here.
         */
        private String evaTime;
        /**
         * Primitive long, so an absent count reads as 0.
         */
        private long evaCount;
        /**
         * The review text may be null or empty, and no length limit is applied here.
         */
        private String evaluation;
        private Integer rating0;
        /**
         * Unlike rating0, these cannot hold null, so a score of 0 and a missing score look the
         * same to callers.
         */
        private int rating1;
        private int rating2;
        private int rating3;
        private int rating4;
        /**
         * Only names are carried here, with no tag ids, so tags cannot be matched back by id from
         * this record.
         */
        private String tagNames;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getGdsName() {
            return gdsName;
        }

        public void setGdsName(String gdsName) {
            this.gdsName = gdsName;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getPtPath() {
            return ptPath;
        }

        public void setPtPath(String ptPath) {
            this.ptPath = ptPath;
        }

        public String getEvaTime() {
            return evaTime;
        }

        public void setEvaTime(String evaTime) {
            this.evaTime = evaTime;
        }

        public long getEvaCount() {
            return evaCount;
        }

        public void setEvaCount(long evaCount) {
            this.evaCount = evaCount;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        /**
         * The only rating getter here that may return null, so unbox it with a null check.
         */
        public Integer getRating0() {
            return rating0;
        }

        public void setRating0(Integer rating0) {
            this.rating0 = rating0;
        }

        public int getRating1() {
            return rating1;
        }

        public void setRating1(int rating1) {
            this.rating1 = rating1;
        }

        public int getRating2() {
            return rating2;
        }

        public void setRating2(int rating2) {
            this.rating2 = rating2;
        }

        public int getRating3() {
            return rating3;
        }

        public void setRating3(int rating3) {
            this.rating3 = rating3;
        }

        public int getRating4() {
            return rating4;
        }

        public void setRating4(int rating4) {
            this.rating4 = rating4;
        }

        public String getTagNames() {
            return tagNames;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }
    }
}
