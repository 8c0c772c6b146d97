/*
 * Adds a single String staff_id to GXCBody; the underscore carries into the accessor names
 * getStaff_id and setStaff_id.
 */
package com.valvalio.gx.mapp.model.req;

import com.valvalio.gx.mapp.model.GXCBody;

public class CG0037Request extends GXCBody {

    private String staff_id;

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }


}
