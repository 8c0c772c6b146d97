// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

/**
 * One session handed out by cg0001: a guest session (usercode null, login false) or a user's.
 */
public class Session {

    /** The token inside the cookie. */
    public final String token;
    /** The whole sessionId string the app stores and sends back as its Cookie header. */
    public final String sessionId;
    /** Logged-in user, null for a guest. */
    public final String usercode;
    public final long created;
    /** City chosen with cg0081 (queryType 0); null = the user's own city. */
    public volatile String cityId;
    /** The last one-time web key given with cg0086. */
    public volatile String webKey;

    public Session(String token, String usercode) {
        this.token = token;
        this.sessionId = MallConfig.SESSION_COOKIE + "=" + token;
        this.usercode = usercode;
        this.created = System.currentTimeMillis();
    }

    public boolean isLogin() {
        return usercode != null;
    }
}
