// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0161Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0161 – the order-type menu of "my orders" (goods, virtual, crowd-funding, store orders …).
 */
public class CG0161Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        call.requireUser();
        List<CG0161Response.MenuObj> menu = new ArrayList<CG0161Response.MenuObj>();
        for (MallData.OrderMenu m : call.data().orderMenus) {
            CG0161Response.MenuObj o = new CG0161Response.MenuObj();
            o.setName(m.name);
            o.setIconUrl(call.url(m.iconUrl));
            o.setType(m.type);
            menu.add(o);
        }
        CG0161Response rsp = new CG0161Response();
        rsp.setMenuList(menu);
        return rsp;
    }
}
