// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0027Request;
import com.valvalio.gx.mapp.model.rsp.CG0027Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0027 – the reviews of a goods, newest first, one page; type (EvaluateActivity's tabs) "Y" good (4 and 5
 * points), "M" middle (3), "N" bad (1 and 2), else all.
 */
public class CG0027Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) {
        CG0027Request req = call.body(CG0027Request.class);
        MallData data = call.data();
        List<MallData.Evaluation> found = new ArrayList<MallData.Evaluation>();
        for (MallData.Evaluation e : data.evaluationsOf(req.getGdsId())) {
            String kind = e.score >= 4 ? "Y" : e.score == 3 ? "M" : "N";
            if (!"YMN".contains(String.valueOf(req.getType())) || kind.equals(req.getType())) {
                found.add(e);
            }
        }
        Collections.sort(found, new Comparator<MallData.Evaluation>() {
            @Override
            public int compare(MallData.Evaluation a, MallData.Evaluation b) {
                return b.time.compareTo(a.time);
            }
        });
        List<CG0027Response.SumTable> rows = new ArrayList<CG0027Response.SumTable>();
        for (MallData.Evaluation e : Catalog.page(found, req.getPage(), req.getSize())) {
            CG0027Response.SumTable t = new CG0027Response.SumTable();
            t.setStaffName(e.staffName);
            t.setStaffLevel(e.staffLevel);
            t.setStaffLocation(e.staffLocation);
            t.setEvalScore(String.valueOf(e.score));
            t.setEvalC_Time(e.time);
            t.setEvalBody(e.body);
            MallData.Goods g = data.goods(e.gdsId);
            MallData.Sku sku = g == null ? null : g.sku(e.skuId);
            t.setColorName(sku == null ? null : String.join(" ", sku.props.values()));
            t.setOrderTime(e.orderTime);
            t.setTagNames(String.join(",", e.tags));
            if (e.reply != null) {
                Map<String, Object> reply = new HashMap<String, Object>();
                reply.put("CONTENT", e.reply);
                reply.put("TIME", e.time);
                t.setExpandItem("REPLY", Collections.singletonList(reply));
            }
            rows.add(t);
        }
        CG0027Response rsp = new CG0027Response();
        rsp.setSumTables(rows);
        return rsp;
    }
}
