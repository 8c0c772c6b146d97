// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0014Request;
import com.valvalio.gx.mapp.model.rsp.CG0014Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.Iterator;

/**
 * cg0014 – the user's address book: delids given deletes those addresses; ziti true saves only the self
 * pick-up person of address aid; otherwise aid null adds an address and aid given replaces that one.
 * isDefault "1" takes the default mark from the user's other addresses. Answers nothing (the app reloads
 * with cg0012).
 */
public class CG0014Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0014Request req = call.body(CG0014Request.class);
        MallData data = call.data();
        if (req.getDelids() != null) {
            for (Iterator<MallData.Address> it = data.addresses.iterator(); it.hasNext(); ) {
                MallData.Address a = it.next();
                if (user.usercode.equals(a.usercode) && req.getDelids().contains(a.aid)) {
                    it.remove();
                }
            }
            return new CG0014Response();
        }
        MallData.Address a = req.getAid() == null ? null : own(data, user, req.getAid());
        if (req.getAid() != null && a == null) {
            throw BizException.notFound("地址不存在：" + req.getAid());
        }
        if (!req.isZiti()) {
            if (isBlank(req.getName()) || isBlank(req.getPhone()) || isBlank(req.getAddress())
                    || data.area(req.getAreaid()) == null) {
                throw BizException.badRequest("收货人、手机号、区县和详细地址不能为空");
            }
            if (a == null) {
                a = new MallData.Address();
                a.aid = data.nextId("");
                a.usercode = user.usercode;
                data.addresses.add(a);
            }
            a.name = req.getName();
            a.phone = req.getPhone();
            a.guhua = req.getGuhua();
            a.postcode = req.getPostcode();
            a.provinceid = req.getProvinceid();
            a.cityid = req.getCityid();
            a.areaid = req.getAreaid();
            a.towncode = req.getTownCode();
            a.townname = null;
            a.address = req.getAddress();
            if ("1".equals(req.getIsDefault())) {
                for (MallData.Address other : data.addressesOf(user.usercode)) {
                    other.isDefault = "0";
                }
                a.isDefault = "1";
            }
        } else if (a == null) {
            throw BizException.badRequest("缺少地址编号");
        }
        a.zitiName = req.getZitiName();
        a.zitiCardType = req.getZitiCardType();
        a.zitiCard = req.getZitiCard();
        a.zitiPhone = req.getZitiPhone();
        a.zitiGuhua = req.getZitiGuhua();
        return new CG0014Response();
    }

    static MallData.Address own(MallData data, MallData.User user, String aid) {
        for (MallData.Address a : data.addressesOf(user.usercode)) {
            if (aid.equals(a.aid)) {
                return a;
            }
        }
        return null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
