// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.handlers;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.req.CG0057Request;
import com.valvalio.gx.mapp.model.rsp.CG0057Response;
import com.valvalio.mallserver.BizCall;
import com.valvalio.mallserver.BizException;
import com.valvalio.mallserver.BizHandler;
import com.valvalio.mallserver.MallData;

/**
 * cg0057 – saves the user's basic info: contact, WeChat, QQ, email, the do-not-disturb flags ("sms|email") and
 * the avatar (staffAvatar: the current avatar id or a picture just uploaded, then served as /img/id).
 */
public class CG0057Handler implements BizHandler {

    @Override
    public GXCBody handle(BizCall call) throws BizException {
        MallData.User user = call.requireUser();
        CG0057Request req = call.body(CG0057Request.class);
        String avatar = req.getStaffAvatar();
        if (avatar != null && !avatar.equals(user.avatarId)) {
            if (!call.data().uploads.containsKey(avatar)) {
                throw BizException.notFound("头像图片不存在");
            }
            user.avatarId = avatar;
            user.avatar = "/img/" + avatar;
        }
        user.contactName = req.getContactName();
        user.weixin = req.getWeixin();
        user.qq = req.getQQ();
        user.email = req.getEmail();
        user.noDisturb = req.getDisturbFlag();
        return new CG0057Response();
    }
}
