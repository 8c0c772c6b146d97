// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.rsp.CG0067Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0067 – activity splash shown by the main screen (checkFlag false = none).
 */
public class CG0067Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.Splash splash = call.data().meta.splash;
        CG0067Response rsp = new CG0067Response();
        rsp.setCheckFlag(splash.checkFlag);
        rsp.setCheckMsg(splash.checkMsg);
        rsp.setFrontPic(call.url(splash.frontPic));
        rsp.setFrontUrl(call.url(splash.frontUrl));
        rsp.setButtonPir(call.url(splash.buttonPir));
        rsp.setButtonUrl(call.url(splash.buttonUrl));
        return rsp;
    }
}
