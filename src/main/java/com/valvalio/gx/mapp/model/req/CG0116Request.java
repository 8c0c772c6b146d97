/*
 * Holds an account cancellation request identified by a staff number (staffId), kept as a plain
 * string.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

/**
 * <注销账号>
 */
public class CG0116Request extends GXCBody {

    /**
     * 工号
     */
    private String staffId;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

}
