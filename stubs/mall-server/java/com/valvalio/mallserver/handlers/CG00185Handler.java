// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG00185Request;
import com.valvalio.gx.mapp.model.rsp.CG00185Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * cg00185 – business halls within radius metres of a point, nearest first, at most count.
 */
public class CG00185Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        call.requireUser();
        CG00185Request req = call.body(CG00185Request.class);
        final double lat;
        final double lng;
        double radius;
        int count;
        try {
            lat = Double.parseDouble(req.getLatitude());
            lng = Double.parseDouble(req.getLongitude());
            radius = Double.parseDouble(req.getRadius());
            count = Integer.parseInt(req.getCount());
        } catch (RuntimeException e) {
            throw BizException.badRequest("位置参数不正确");
        }
        List<MallData.BusinessHall> near = new ArrayList<MallData.BusinessHall>();
        for (MallData.BusinessHall h : call.data().businessHalls) {
            if (metres(lat, lng, h) <= radius) {
                near.add(h);
            }
        }
        Collections.sort(near, new Comparator<MallData.BusinessHall>() {
            @Override
            public int compare(MallData.BusinessHall a, MallData.BusinessHall b) {
                return Double.compare(metres(lat, lng, a), metres(lat, lng, b));
            }
        });
        List<CG00185Response.BusinessHallVO> list = new ArrayList<CG00185Response.BusinessHallVO>();
        for (MallData.BusinessHall h : near.subList(0, Math.min(count, near.size()))) {
            list.add(toHall(h));
        }
        CG00185Response rsp = new CG00185Response();
        rsp.setSuccess("success");
        rsp.setBusinessHallList(list);
        return rsp;
    }

    static CG00185Response.BusinessHallVO toHall(MallData.BusinessHall h) {
        CG00185Response.BusinessHallVO r = new CG00185Response.BusinessHallVO();
        r.setHallName(h.hallName);
        r.setAddress(h.address);
        r.setBussinessTime(h.bussinessTime);
        r.setLatitude(h.latitude);
        r.setLongitude(h.longitude);
        return r;
    }

    /** Great-circle distance (haversine) in metres. */
    static double metres(double lat, double lng, MallData.BusinessHall h) {
        double dLat = Math.toRadians(h.latitude - lat);
        double dLng = Math.toRadians(h.longitude - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(h.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
