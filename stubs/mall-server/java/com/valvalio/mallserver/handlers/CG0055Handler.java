// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0055Request;
import com.valvalio.gx.mapp.model.rsp.CG0055Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallConfig;
import com.valvalio.mallserver.MallData;

/**
 * cg0055 – message do-not-disturb hours: requestType 0 reads the user's setting, 1 saves startTime / endTime /
 * disturbFlag. Hours are numeric strings (the app does Integer.valueOf on them).
 */
public class CG0055Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0055Request req = call.body(CG0055Request.class);
        MallData.Disturb d = user.disturb;
        if (d == null) {
            d = new MallData.Disturb();
            d.disturbConfigId = call.data().nextId("D");
            d.disturbFlag = "0";
            d.startTime = MallConfig.DEFAULT_DISTURB_START;
            d.endTime = MallConfig.DEFAULT_DISTURB_END;
        }
        Integer type = req.getRequestType();
        if (type != null && type.intValue() == 1) {
            String start = hour(req.getStartTime(), "startTime");
            String end = hour(req.getEndTime(), "endTime");
            d.startTime = start;
            d.endTime = end;
            if (req.getDisturbFlag() != null) {
                d.disturbFlag = req.getDisturbFlag();
            }
            user.disturb = d;
        }
        CG0055Response.MsgDisturbConfigVO vo = new CG0055Response.MsgDisturbConfigVO();
        vo.setRequestType(type);
        vo.setDisturbConfigId(d.disturbConfigId);
        vo.setStaffId(user.usercode);
        vo.setDisturbFlag(d.disturbFlag);
        vo.setStartTime(d.startTime);
        vo.setEndTime(d.endTime);
        CG0055Response rsp = new CG0055Response();
        rsp.setMsgDisturbConfigVO(vo);
        return rsp;
    }

    /** An hour 0..24 as an unpadded numeric string. */
    private static String hour(String value, String name) throws BizException {
        try {
            int h = Integer.parseInt(value == null ? "" : value.trim());
            if (h < 0 || h > 24) {
                throw BizException.badRequest(name + " 超出范围");
            }
            return String.valueOf(h);
        } catch (NumberFormatException e) {
            throw BizException.badRequest(name + " 不是有效的小时");
        }
    }
}
