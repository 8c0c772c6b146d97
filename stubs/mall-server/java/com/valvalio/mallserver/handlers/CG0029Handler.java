// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0029Request;
import com.valvalio.gx.mapp.model.rsp.CG0029Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * cg0029 – the user's data tables as rows of label -> value. USERINFO row 0 carries the labels the app reads
 * (登陆工号, 渠道编码, 渠道名称, 联系人, 联系电话, 微信号, QQ, 邮箱, 头像, 头像ID, 免打扰); ACCOUNTINFO,
 * POINTINFO and POINTRULES are built from the user's balance and points. Each table fits on page 1; later pages
 * are empty.
 */
public class CG0029Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0029Request req = call.body(CG0029Request.class);
        String type = req.getDataType();
        Number page = req.getPage();
        List<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
        if (page == null || page.longValue() <= 1) {
            if ("USERINFO".equals(type)) {
                rows.add(userInfo(call, user));
            } else if ("ACCOUNTINFO".equals(type)) {
                rows.add(accountInfo(user));
            } else if ("POINTINFO".equals(type)) {
                rows.add(pointInfo(user));
            } else if ("POINTRULES".equals(type)) {
                rows.add(pointRules());
            } else {
                throw BizException.badRequest("未知的数据类型：" + type);
            }
        }
        CG0029Response rsp = new CG0029Response();
        rsp.setDataList(rows);
        return rsp;
    }

    private static LinkedHashMap<String, String> userInfo(BizCall call, MallData.User u) {
        LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
        row.put("TITLE", "个人信息");
        row.put("登陆工号", u.usercode);
        row.put("渠道编码", u.channelCode);
        row.put("渠道名称", u.channelName);
        row.put("联系人", u.contactName);
        row.put("联系电话", u.phone);
        row.put("微信号", u.weixin);
        row.put("QQ", u.qq);
        row.put("邮箱", u.email);
        row.put("会员等级", u.levelName);
        row.put("客户经理", u.managerName);
        row.put("客户经理电话", u.managerNumber);
        row.put("头像", call.url(u.avatar));
        row.put("头像ID", u.avatarId);
        row.put("免打扰", u.noDisturb);
        return row;
    }

    private static LinkedHashMap<String, String> accountInfo(MallData.User u) {
        LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
        row.put("TITLE", "预存款账户");
        row.put("账户余额", yuan(u.prepay) + "元");
        return row;
    }

    private static LinkedHashMap<String, String> pointInfo(MallData.User u) {
        LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
        row.put("TITLE", "我的积分");
        row.put("当前积分", String.valueOf(u.points));
        return row;
    }

    private static LinkedHashMap<String, String> pointRules() {
        LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
        row.put("TITLE", "积分规则");
        row.put("签到", "每日签到得5积分");
        row.put("购物", "每消费1元得1积分");
        return row;
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
