// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.easybuy.utils.Helper;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0001Request;
import com.valvalio.gx.mapp.model.rsp.CG0001Response;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;
import com.valvalio.mallserver.Session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * cg0001 – login (expand.isLogin = true, usercode + pwd = Helper.SHA(password)) or guest session
 * (expand.isLogin = false). Either way a new session; its sessionId is what the app sends back as Cookie.
 */
public class CG0001Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0001Request req = call.body(CG0001Request.class);
        MallData data = call.data();
        Object isLogin = call.expand("isLogin");
        boolean login = Boolean.TRUE.equals(isLogin) || "true".equals(String.valueOf(isLogin));

        CG0001Response rsp = new CG0001Response();
        rsp.setHotSearchs(hotSearchs(data));
        rsp.setChnlwebappsignupUrl(call.url(data.meta.signupUrl));
        rsp.setTxtPrompt(data.meta.txtPrompt);
        rsp.setExpandItem("recommend_search", data.meta.recommendSearch);
        rsp.setExpandItem("FAIR_ON_OF", data.meta.fairOn);
        rsp.setExpandItem("NEW_YEAR_STYLE", data.meta.newYearStyle);
        rsp.setExpandItem("URLMAP", new LinkedHashMap<String, String>(data.meta.urlMap));

        if (!login) {
            Session session = call.sessions().create(null);
            rsp.setSessionId(session.sessionId);
            rsp.setStatus(true);
            rsp.setExpandItem("isLogin", Boolean.FALSE);
            return rsp;
        }

        MallData.User user = data.user(req.getUsercode());
        if (user == null || req.getPwd() == null || !req.getPwd().equals(Helper.SHA(user.password))) {
            throw BizException.refused("用户名或密码错误");
        }
        if (user.disabled) {
            throw BizException.refused("该账号已注销");
        }
        Session session = call.sessions().create(user.usercode);
        rsp.setSessionId(session.sessionId);
        rsp.setUsername(user.username);
        rsp.setUsercode(user.usercode);
        rsp.setProvinceId(user.provinceId);
        rsp.setCityId(user.cityId);
        rsp.setAreaId(user.areaId);
        rsp.setStaffType(user.staffType);
        rsp.setStaffLevel(user.staffLevel);
        rsp.setManagerName(user.managerName);
        rsp.setManagerNumber(user.managerNumber);
        rsp.setManagerId(user.managerId);
        rsp.setLevel(user.level);
        rsp.setLevelName(user.levelName);
        rsp.setStatus(true);
        rsp.setChnlAgreementFlag(user.chnlAgreementFlag);

        rsp.setExpandItem("isLogin", Boolean.TRUE);
        rsp.setExpandItem("is_first", user.firstLogin ? "1" : "0");
        rsp.setExpandItem("phone", user.phone);
        rsp.setExpandItem("LOTTERY_ADRRESS", call.url(data.meta.lotteryUrl));
        if ("1".equals(call.expand("isWeak"))) {
            rsp.setExpandItem("notify_chage_password", "您的密码过于简单，为了账户安全，请尽快修改密码。");
        }
        rsp.setExpandItem("HAS_BIND_BANK", user.hasBindBank);
        rsp.setExpandItem("PUSH_TAGS", new ArrayList<String>(user.pushTags));
        return rsp;
    }

    private static List<Item> hotSearchs(MallData data) {
        List<Item> list = new ArrayList<Item>();
        for (MallData.NameValue nv : data.meta.hotSearch) {
            list.add(new Item(nv.name, nv.value));
        }
        return list;
    }
}
