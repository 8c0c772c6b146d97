// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0061Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * cg0061 – counters of the "my" page: orders per status (01 to pay, 02 to send, 04 sent, 06 received),
 * pre-paid balance (fen), points, unused coupons, rights and the club link.
 */
public class CG0061Handler implements BizHandler {

    private static final String[] STATUSES = {"01", "02", "04", "06"};

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        Map<String, String> counts = new LinkedHashMap<String, String>();
        for (String status : STATUSES) {
            int n = 0;
            for (MallData.Order o : data.ordersOf(user.usercode)) {
                if (status.equals(o.status)) {
                    n++;
                }
            }
            counts.put(status, String.valueOf(n));
        }
        int coupons = 0;
        for (MallData.UserCoupon c : data.couponsOf(user.usercode)) {
            if ("0".equals(c.status)) {
                coupons++;
            }
        }
        CG0061Response rsp = new CG0061Response();
        rsp.setOrderCounts(counts);
        rsp.setPrepay(user.prepay);
        rsp.setScore(String.valueOf(user.points));
        rsp.setCouponCount(String.valueOf(coupons));
        rsp.setRightCount(user.rightCount == null ? "0" : user.rightCount);
        rsp.setMyCloubUrl(call.url(user.myClubUrl));
        return rsp;
    }
}
