// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0081Request;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallConfig;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0081 – cities: queryType "1" lists the cities of proviceCode (all cities when none is given),
 * queryType "0" changes the session's city to cityCode and answers that city.
 */
public class CG0081Handler implements BizHandler {

    static final String CHANGE_CITY = "0";

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0081Request req = call.body(CG0081Request.class);
        MallData data = call.data();
        List<MallData.Area> cities = new ArrayList<MallData.Area>();
        if (CHANGE_CITY.equals(req.getQueryType())) {
            if (call.session() == null) {
                throw new BizException(MallConfig.NO_SESSION, "登录已失效，请重新登录");
            }
            MallData.Area city = data.area(req.getCityCode());
            if (city == null || city.level != 1) {
                throw BizException.notFound("地市不存在：" + req.getCityCode());
            }
            call.session().cityId = city.id;
            cities.add(city);
        } else if (req.getProviceCode() == null || req.getProviceCode().isEmpty()) {
            cities.addAll(data.areasOfLevel(1));
        } else {
            for (MallData.Area a : data.children(req.getProviceCode())) {
                if (a.level == 1) {
                    cities.add(a);
                }
            }
        }
        return CG0025Handler.response(cities);
    }
}
