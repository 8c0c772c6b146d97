// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0011Request;
import com.valvalio.gx.mapp.model.rsp.CG0011Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;
import com.valvalio.mallserver.Versions;

/**
 * cg0011 – client update check. Answers the seed's latest and minimum versions; the app compares them with
 * its own (LoginValidate.request11), so a latest version that is not newer than the app's means no update.
 */
public class CG0011Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0011Request req = call.body(CG0011Request.class);
        MallData.Meta meta = call.data().meta;
        boolean newer = Versions.compare(meta.latestVersion, req.getVersion()) > 0;

        CG0011Response rsp = new CG0011Response();
        rsp.setVersion(meta.latestVersion);
        rsp.setRequiredVersion(meta.requiredVersion);
        rsp.setRemark(newer ? meta.releaseNotes : "当前已是最新版本");
        rsp.setDownload(call.url(meta.apkUrl));
        return rsp;
    }
}
