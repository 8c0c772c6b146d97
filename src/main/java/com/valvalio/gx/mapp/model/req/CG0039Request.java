/*
 * Request body for the caller's own reviews, built on GXCBody. It serves either one review's
 * detail by commentId or a paged list filtered by keyword and a Date range. Paging uses primitive
 * ints that default to 0.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.Date;

/**
 * <我的评价 / 评价详情>
 */
public class CG0039Request extends GXCBody {

    /**
     * 评价id（详情）
     */
    private String commentId;

    /**
     * 关键字
     */
    private String keyWord;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 页码
     */
    private int start;

    /**
     * 每页条数
     */
    private int size;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * Though its comment calls it the page number, the value is held in a field and property named
     * start and is set through setStart; this class has no setPage.
     */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
