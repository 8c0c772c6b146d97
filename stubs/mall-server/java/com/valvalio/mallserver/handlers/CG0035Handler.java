// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0035Request;
import com.valvalio.gx.mapp.model.rsp.CG0035Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * cg0035 – the user's records, newest first and paged: dataType "jf" the points records of type (a key of
 * dicts.POINT_TYPES, all when empty) between stratTime and the end of endTime's day; "hb" the user's coupons.
 * Each record is a row of label -> value under TITLE; expand.POINT_TYPES names the types for the filter.
 */
public class CG0035Handler implements BizHandler {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0035Request req = call.body(CG0035Request.class);
        MallData data = call.data();
        LinkedHashMap<String, String> types = data.dicts.get("POINT_TYPES");
        List<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        if ("hb".equals(req.getDataType())) {
            for (MallData.UserCoupon c : data.couponsOf(user.usercode)) {
                MallData.Coupon type = data.coupon(c.couponTypeId);
                LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
                row.put("TITLE", type.couponTypeName);
                row.put("金额", yuan(type.couponAmount) + "元");
                row.put("状态", "0".equals(c.status) ? "未使用" : "1".equals(c.status) ? "已使用" : "已过期");
                row.put("有效期至", day.format(new Date(type.inactiveTime)));
                rows.add(0, row);
            }
        } else if ("jf".equals(req.getDataType())) {
            Date from = req.getStratTime();
            Date to = req.getEndTime();
            for (MallData.PointRecord r : data.pointRecords) {
                if (!user.usercode.equals(r.usercode)
                        || req.getType() != null && !req.getType().isEmpty() && !req.getType().equals(r.type)
                        || from != null && r.time < day(from) || to != null && r.time >= day(to) + DAY) {
                    continue;
                }
                LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
                row.put("TITLE", types.get(r.type));
                row.put("积分", (r.points > 0 ? "+" : "") + r.points);
                row.put("时间", day.format(new Date(r.time)));
                row.put("说明", r.remark);
                rows.add(0, row);
            }
        } else {
            throw BizException.badRequest("未知的数据类型：" + req.getDataType());
        }
        CG0035Response rsp = new CG0035Response();
        rsp.setDataList(Catalog.page(rows, req.getPage(), req.getSize()));
        rsp.setExpandItem("POINT_TYPES", types);
        return rsp;
    }

    /** The start of the given time's day (server time zone). */
    private static long day(Date d) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(d);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
