// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCHeader;

import java.util.Map;

/**
 * One business call as a handler sees it: the decoded request, the caller's session and the server's state.
 */
public class BizCall {

    private final MallServer server;
    private final String bizCode;
    private final GXCHeader header;
    private final GXCBody body;
    private final Session session;

    public BizCall(MallServer server, String bizCode, GXCHeader header, GXCBody body, Session session) {
        this.server = server;
        this.bizCode = bizCode;
        this.header = header;
        this.body = body;
        this.session = session;
    }

    public MallServer server() {
        return server;
    }

    public MallData data() {
        return server.getData();
    }

    public Sessions sessions() {
        return server.getSessions();
    }

    public String bizCode() {
        return bizCode;
    }

    public GXCHeader header() {
        return header;
    }

    /** The request body as sent (may be null). */
    public GXCBody rawBody() {
        return body;
    }

    /**
     * The request body as the given class; a new empty one when the app sent null or another class, so
     * handlers can read its fields without null checks.
     */
    public <T extends GXCBody> T body(Class<T> type) {
        if (type.isInstance(body)) {
            return type.cast(body);
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    /** An entry of the body's expand map, or null. */
    public Object expand(String key) {
        if (body == null) {
            return null;
        }
        Map<String, Object> expand = body.getExpand();
        return expand == null ? null : expand.get(key);
    }

    /** The caller's session, or null when the Cookie header names none. */
    public Session session() {
        return session;
    }

    /** The logged-in user of this call, or null (no session, guest session, unknown user). */
    public MallData.User user() {
        if (session == null || !session.isLogin()) {
            return null;
        }
        return data().user(session.usercode);
    }

    /** The logged-in user; a 0001 error when there is none. */
    public MallData.User requireUser() throws BizException {
        MallData.User u = user();
        if (u == null || u.disabled) {
            throw new BizException(MallConfig.NO_SESSION, "登录已失效，请重新登录");
        }
        return u;
    }

    /** A seed path such as "/img/a.png" made absolute against this server; other values are returned as they are. */
    public String url(String path) {
        return server.absoluteUrl(path);
    }
}
