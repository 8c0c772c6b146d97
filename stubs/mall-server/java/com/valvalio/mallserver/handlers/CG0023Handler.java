// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0023Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * cg0023 – the hot sales ranking: the goods sold in the last week and in the last month, best first, at most
 * ten each; rank (from 1) → the attributes MobileHotFragment reads.
 */
public class CG0023Handler implements BizHandler {

    static final int TOP = 10;

    @Override
    public GXCBody handle(BizCall call) {
        CG0023Response rsp = new CG0023Response();
        rsp.setWeenkMap(rank(call, true));
        rsp.setMonthMap(rank(call, false));
        return rsp;
    }

    private static Map<Integer, Map<String, String>> rank(BizCall call, final boolean week) {
        List<MallData.Goods> sold = new ArrayList<MallData.Goods>();
        for (MallData.Goods g : call.data().goods) {
            if ((week ? g.weekSales : g.monthSales) > 0) {
                sold.add(g);
            }
        }
        Collections.sort(sold, new Comparator<MallData.Goods>() {
            @Override
            public int compare(MallData.Goods a, MallData.Goods b) {
                return week ? Long.compare(b.weekSales, a.weekSales) : Long.compare(b.monthSales, a.monthSales);
            }
        });
        Map<Integer, Map<String, String>> out = new LinkedHashMap<Integer, Map<String, String>>();
        for (MallData.Goods g : sold.subList(0, Math.min(TOP, sold.size()))) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("GDSID", g.gdsId);
            item.put("SKUID", Catalog.mainSku(g).skuId);
            item.put("PT_PATH", Catalog.pic(call, g));
            item.put("TERMINAL_NAME", g.gdsName);
            item.put("CLEAR_PRICE", String.valueOf(Catalog.price(g)));
            item.put("NO", String.valueOf(week ? g.weekSales : g.monthSales));
            out.put(out.size() + 1, item);
        }
        return out;
    }
}
