// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0066Request;
import com.valvalio.gx.mapp.model.rsp.CG0066Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0066 – H5 package version. The app downloads only when status is "2" (UpdateH5Utilts.request0066), so
 * "2" is answered only when the seed offers a package (url) whose version differs from the app's (pkver);
 * otherwise "0". The MD5 is the seed's, or that of the package the download page serves.
 */
public class CG0066Handler implements BizHandler {

    static final String NO_UPDATE = "0";
    static final String FORCED_UPDATE = "2";

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CG0066Request req = call.body(CG0066Request.class);
        MallData.H5 h5 = call.data().meta.h5;
        boolean offer = h5 != null && h5.url != null && h5.version != null && !h5.version.equals(req.getPkver());

        CG0066Response rsp = new CG0066Response();
        rsp.setStatus(offer ? FORCED_UPDATE : NO_UPDATE);
        if (offer) {
            rsp.setUrl(call.url(h5.url));
            rsp.setMd5(h5.md5 != null ? h5.md5.toLowerCase() : md5(h5));
        }
        return rsp;
    }

    private static String md5(MallData.H5 h5) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(
                    com.valvalio.mallserver.pages.DownloadPage.h5Package(h5));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.io.IOException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
