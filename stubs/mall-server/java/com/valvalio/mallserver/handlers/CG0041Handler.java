// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0041Response;
import com.valvalio.gx.mapp.model.rsp.MultiLevelItem;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0041 – the report centre's menu tree (body null): the seed's report menus, each leaf with expand.url, the
 * address of its web page.
 */
public class CG0041Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        call.requireUser();
        CG0041Response rsp = new CG0041Response();
        rsp.setMenuList(items(call, call.data().reportMenus));
        return rsp;
    }

    private static List<MultiLevelItem> items(BizCall call, List<MallData.ReportMenu> menus) {
        List<MultiLevelItem> list = new ArrayList<MultiLevelItem>();
        for (MallData.ReportMenu m : menus) {
            MultiLevelItem item = new MultiLevelItem();
            item.setId(m.id);
            item.setName(m.name);
            if (m.url != null) {
                item.setExpandItem("url", call.url(m.url));
            }
            if (!m.children.isEmpty()) {
                item.setChildList(items(call, m.children));
            }
            list.add(item);
        }
        return list;
    }
}
