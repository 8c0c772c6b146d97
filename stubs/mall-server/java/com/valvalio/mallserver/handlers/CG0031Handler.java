// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0031Request;
import com.valvalio.gx.mapp.model.rsp.CG0031Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

import java.util.ArrayList;
import java.util.List;

/**
 * cg0031 – the user's messages of msgType (all types when none is given), newest first, paged; each with its
 * read mark and, in expand.CONTENT, its text.
 */
public class CG0031Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0031Request req = call.body(CG0031Request.class);
        List<MallData.Message> found = new ArrayList<MallData.Message>();
        for (MallData.Message m : call.data().messagesOf(user.usercode)) {
            if (req.getMsgType() == null || String.valueOf(req.getMsgType()).equals(m.message_type)) {
                found.add(m);
            }
        }
        found.sort((a, b) -> b.msg_time.compareTo(a.msg_time));
        List<CG0031Response.Message> msgs = new ArrayList<CG0031Response.Message>();
        for (MallData.Message m : Catalog.page(found, req.getPage(), req.getSize())) {
            CG0031Response.Message msg = new CG0031Response.Message();
            msg.setMsg_id(m.msg_id);
            msg.setMessage_type(Integer.parseInt(m.message_type));
            msg.setMessage(m.message);
            msg.setMsg_des(m.msg_des);
            msg.setMsg_time(m.msg_time);
            msg.setHas_read(m.has_read);
            msg.setExpandItem("CONTENT", m.content);
            msgs.add(msg);
        }
        CG0031Response rsp = new CG0031Response();
        rsp.setMsgs(msgs);
        return rsp;
    }
}
