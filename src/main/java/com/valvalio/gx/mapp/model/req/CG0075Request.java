/*
 * Holds a crowdfunding refund request that names the crowdfunding by crowdId and the order by
 * chnlRobId. Both are plain strings with getters and setters and are null until set.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <众筹退款>
 */
public class CG0075Request extends GXCBody {

    /**
     * 众筹id
     */
    private String crowdId;

    /**
     * 订单编号
     */
    private String chnlRobId;

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getChnlRobId() {
        return chnlRobId;
    }

    public void setChnlRobId(String chnlRobId) {
        this.chnlRobId = chnlRobId;
    }

}
