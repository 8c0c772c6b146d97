// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live sessions by token. They last until the server stops (no idle expiry); a user's older sessions stay valid
 * after a new login.
 */
public class Sessions {

    private final Map<String, Session> byToken = new ConcurrentHashMap<String, Session>();
    private final SecureRandom random = new SecureRandom();

    /** A new session for a user (usercode) or a guest (null). */
    public Session create(String usercode) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        Session s = new Session(sb.toString(), usercode);
        byToken.put(s.token, s);
        return s;
    }

    /**
     * The session a Cookie header names: either "JSESSIONID=token" among other cookie pairs, or the bare token.
     * Null when the header is empty or the session unknown.
     */
    public Session find(String cookieHeader) {
        String token = tokenOf(cookieHeader);
        return token == null ? null : byToken.get(token);
    }

    static String tokenOf(String cookieHeader) {
        if (cookieHeader == null) {
            return null;
        }
        String h = cookieHeader.trim();
        if (h.isEmpty() || "null".equals(h)) {
            return null;
        }
        for (String part : h.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && MallConfig.SESSION_COOKIE.equals(p.substring(0, eq).trim())) {
                return p.substring(eq + 1).trim();
            }
        }
        return h.indexOf('=') < 0 ? h : null;
    }

    public void dropUser(String usercode) {
        for (Session s : new ArrayList<Session>(byToken.values())) {
            if (usercode.equals(s.usercode)) {
                byToken.remove(s.token);
            }
        }
    }

    public void clear() {
        byToken.clear();
    }

    public List<Session> all() {
        return new ArrayList<Session>(byToken.values());
    }
}
