// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0036Request;
import com.valvalio.gx.mapp.model.rsp.CG0036Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallConfig;
import com.valvalio.mallserver.MallData;

/**
 * cg0036 – unread messages: queryType "2" counts, "1" first marks message msg_id read. Answers the number of
 * unread messages other than logistics notices and, in expand.EXPRESS, the unread logistics notices (the app
 * shows their sum).
 */
public class CG0036Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0036Request req = call.body(CG0036Request.class);
        MallData data = call.data();
        if ("1".equals(req.getQueryType())) {
            MallData.Message found = null;
            for (MallData.Message m : data.messagesOf(user.usercode)) {
                if (m.msg_id != null && m.msg_id.equals(req.getMsg_id())) {
                    found = m;
                }
            }
            if (found == null) {
                throw BizException.notFound("消息不存在");
            }
            found.has_read = 1;
        }
        int unread = 0;
        int express = 0;
        for (MallData.Message m : data.messagesOf(user.usercode)) {
            if (m.has_read != 1) {
                if (MallConfig.MSG_TYPE_LOGISTICS.equals(m.message_type)) {
                    express++;
                } else {
                    unread++;
                }
            }
        }
        CG0036Response rsp = new CG0036Response();
        rsp.setMsgUnRead(unread);
        rsp.setExpandItem("EXPRESS", express);
        return rsp;
    }
}
