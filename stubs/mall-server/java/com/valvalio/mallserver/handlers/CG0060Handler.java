// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0060Response;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0060 – start-up ads (Item name = picture URL, value = click URL) and the login background.
 */
public class CG0060Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.Meta meta = call.data().meta;
        List<Item> ads = new ArrayList<Item>();
        for (MallData.Ad ad : meta.ads) {
            ads.add(new Item(call.url(ad.pic), call.url(ad.click)));
        }
        CG0060Response rsp = new CG0060Response();
        rsp.setAdPicUrls(ads);
        rsp.setBgPicUrl(call.url(meta.bgPicUrl));
        return rsp;
    }
}
