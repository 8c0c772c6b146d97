// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CGSIGNResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * cgsign – daily sign-in: signs today for the user (5 points, as the points rules say) and answers every
 * signed day (yyyy-MM-dd) in expand.signed. A second sign-in on one day is refused. A user whose contact
 * name or phone is missing signs nothing and gets expand.not_perfect "1".
 */
public class CGSIGNHandler implements BizHandler {

    static final long SIGN_POINTS = 5;

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        CGSIGNResponse rsp = new CGSIGNResponse();
        if (blank(user.contactName) || blank(user.phone)) {
            rsp.setExpandItem("not_perfect", "1");
            return rsp;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> signed = new ArrayList<String>();
        for (MallData.SignDay d : data.signDays) {
            if (user.usercode.equals(d.usercode)) {
                signed.add(d.date);
            }
        }
        if (signed.contains(today)) {
            throw BizException.refused("您今天已经签到过了，明天再来吧");
        }
        MallData.SignDay d = new MallData.SignDay();
        d.usercode = user.usercode;
        d.date = today;
        data.signDays.add(d);
        signed.add(today);
        MallData.PointRecord r = new MallData.PointRecord();
        r.usercode = user.usercode;
        r.type = "01";
        r.points = SIGN_POINTS;
        r.time = System.currentTimeMillis();
        r.remark = "每日签到";
        data.pointRecords.add(r);
        user.points += SIGN_POINTS;
        rsp.setExpandItem("signed", signed);
        rsp.setExpandItem("not_perfect", "0");
        return rsp;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
