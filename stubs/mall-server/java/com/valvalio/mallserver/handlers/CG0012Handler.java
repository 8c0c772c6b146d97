// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0012Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0012 – the user's address book, default address first; customer (drop-ship) addresses go in
 * addressListByHs. The app sends no body.
 */
public class CG0012Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        MallData data = call.data();
        List<CG0012Response.Address> own = new ArrayList<CG0012Response.Address>();
        List<CG0012Response.Address> customers = new ArrayList<CG0012Response.Address>();
        for (MallData.Address a : data.addressesOf(user.usercode)) {
            List<CG0012Response.Address> list = a.customer ? customers : own;
            if ("1".equals(a.isDefault)) {
                list.add(0, toAddress(data, a));
            } else {
                list.add(toAddress(data, a));
            }
        }
        CG0012Response rsp = new CG0012Response();
        rsp.setAddressList(own);
        rsp.setAddressListByHs(customers);
        return rsp;
    }

    /** One stored address as the app's Address (area names filled from the area table). */
    public static CG0012Response.Address toAddress(MallData data, MallData.Address a) {
        CG0012Response.Address r = new CG0012Response.Address();
        r.setAid(a.aid);
        r.setName(a.name);
        r.setPhone(a.phone);
        r.setGuhua(a.guhua);
        r.setPostcode(a.postcode);
        r.setAddress(a.address);
        r.setIsDefault(a.isDefault);
        r.setProvinceid(a.provinceid);
        r.setProvinceName(data.areaName(a.provinceid));
        r.setCityid(a.cityid);
        r.setCityName(data.areaName(a.cityid));
        r.setAreaid(a.areaid);
        r.setAreaName(data.areaName(a.areaid));
        r.setTowncode(a.towncode);
        r.setTownname(a.townname != null ? a.townname : data.areaName(a.towncode));
        r.setZitiName(a.zitiName);
        r.setZitiCardType(a.zitiCardType);
        r.setZitiCard(a.zitiCard);
        r.setZitiPhone(a.zitiPhone);
        r.setZitiGuhua(a.zitiGuhua);
        r.setShopGroup(a.shopGroup);
        return r;
    }
}
