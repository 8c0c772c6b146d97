// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CGerrorRequest;
import com.valvalio.gx.mapp.model.rsp.CGBASISResponse;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * error – a crash report from the client; kept in MallData.errorReports.
 */
public class ErrorReportHandler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        CGerrorRequest req = call.body(CGerrorRequest.class);
        MallData.ErrorReport report = new MallData.ErrorReport();
        report.time = System.currentTimeMillis();
        report.usercode = call.session() == null ? null : call.session().usercode;
        report.device_info = req.getDevice_info();
        report.error_Content = req.getError_Content();
        call.data().errorReports.add(report);
        return new CGBASISResponse();
    }
}
