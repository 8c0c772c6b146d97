// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0025Request;
import com.valvalio.gx.mapp.model.rsp.CG0025Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0025 – the area tree: level "0" lists the provinces; otherwise the children of the deepest area named,
 * the county (contrycode), the city (areaId) or the province (provinceId).
 */
public class CG0025Handler implements com.valvalio.mallserver.BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0025Request req = call.body(CG0025Request.class);
        MallData data = call.data();
        List<MallData.Area> areas;
        if ("0".equals(req.getLevel())) {
            areas = data.areasOfLevel(0);
        } else {
            String parent = req.getContrycode() != null ? req.getContrycode()
                    : req.getAreaId() != null ? req.getAreaId() : req.getProvinceId();
            areas = data.children(parent);
        }
        return response(areas);
    }

    /** The areas as the app reads them (cg0025, cg0081). */
    static CG0025Response response(List<MallData.Area> areas) {
        List<CG0025Response.AreaItem> items = new ArrayList<CG0025Response.AreaItem>();
        for (MallData.Area a : areas) {
            CG0025Response.AreaItem item = new CG0025Response.AreaItem();
            item.setAreaId(a.id);
            item.setAreaName(a.name);
            items.add(item);
        }
        CG0025Response rsp = new CG0025Response();
        rsp.setAreas(items);
        return rsp;
    }
}
