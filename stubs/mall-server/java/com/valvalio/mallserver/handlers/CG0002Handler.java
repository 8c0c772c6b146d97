// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0002Request;
import com.valvalio.gx.mapp.model.rsp.CG0002Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * cg0002 – static dictionaries. The app sends keys "VER&lt;its version&gt;" and "LOC&lt;its location&gt;";
 * UPDATE_STATIC_DATA tells it to reload its area tables when either differs from the seed's.
 * Area keys: PROVINCE "id", CITY and AREA "parentId-id" (LocationDBUtil.buildLocationItem).
 */
public class CG0002Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0002Request req = call.body(CG0002Request.class);
        MallData data = call.data();
        String clientVer = null;
        String clientLoc = null;
        Set<String> keys = req.getKeys();
        if (keys != null) {
            for (String k : keys) {
                if (k == null) {
                    continue;
                }
                if (k.startsWith("VER")) {
                    clientVer = k.substring(3);
                } else if (k.startsWith("LOC")) {
                    clientLoc = k.substring(3);
                }
            }
        }
        boolean update = !String.valueOf(data.meta.staticDataVersion).equals(clientVer)
                || !String.valueOf(data.meta.staticDataLocation).equals(clientLoc);

        Map<String, LinkedHashMap<Object, String>> propMap = new LinkedHashMap<String, LinkedHashMap<Object, String>>();
        propMap.put(CG0002Response.REGION_PROVINCE, areaTable(data, 0));
        propMap.put(CG0002Response.REGION_CITY, areaTable(data, 1));
        propMap.put(CG0002Response.REGION_AREA, areaTable(data, 2));
        for (Map.Entry<String, LinkedHashMap<String, String>> e : data.dicts.entrySet()) {
            LinkedHashMap<Object, String> dict = new LinkedHashMap<Object, String>();
            for (Map.Entry<String, String> d : e.getValue().entrySet()) {
                dict.put(d.getKey(), call.url(d.getValue())); // picture paths of the seed made absolute
            }
            propMap.put(e.getKey(), dict);
        }

        CG0002Response rsp = new CG0002Response();
        rsp.setPropMap(propMap);
        rsp.setExpandItem("STATIC_DATA_VERSION", data.meta.staticDataVersion);
        rsp.setExpandItem("STATIC_DATA_LOCATION", data.meta.staticDataLocation);
        rsp.setExpandItem("UPDATE_STATIC_DATA", update);
        return rsp;
    }

    private static LinkedHashMap<Object, String> areaTable(MallData data, int level) {
        LinkedHashMap<Object, String> table = new LinkedHashMap<Object, String>();
        for (MallData.Area a : data.areasOfLevel(level)) {
            table.put(level == 0 ? a.id : a.parentId + "-" + a.id, a.name);
        }
        return table;
    }
}
