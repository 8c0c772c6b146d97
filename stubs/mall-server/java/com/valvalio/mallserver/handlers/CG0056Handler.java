// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0056Request;
import com.valvalio.gx.mapp.model.rsp.CG0056Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0056 – takes a scanned bar code into stock for the user; a code already in stock is refused.
 */
public class CG0056Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        String code = call.body(CG0056Request.class).getBarCode();
        if (code == null || code.trim().isEmpty()) {
            throw BizException.badRequest("条码不能为空");
        }
        for (MallData.StockIn s : call.data().stockIns) {
            if (s.barCode.equals(code.trim())) {
                throw BizException.refused("条码" + s.barCode + "已入库，不能重复入库");
            }
        }
        MallData.StockIn in = new MallData.StockIn();
        in.usercode = user.usercode;
        in.barCode = code.trim();
        in.time = System.currentTimeMillis();
        call.data().stockIns.add(in);
        return new CG0056Response();
    }
}
