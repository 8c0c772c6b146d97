// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.pages;

import com.sun.net.httpserver.HttpExchange;
import com.valvalio.easybuy.utils.DESUtils;
import com.valvalio.mallserver.MallServer;
import com.valvalio.mallserver.Page;
import com.valvalio.mallserver.Session;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The web addresses the app's WebViews open:
 * unLoginVm.do (body sessionId=&lt;encoded session&gt;&amp;destUrl=&lt;url&gt;): 302 to destUrl for a live session,
 * else to a sessionLogout address; file.do?fileId=X: the text of MallData.files; any other path named in
 * MallData.webPages: that HTML.
 */
public class WebPage implements Page {

    @Override
    public void serve(MallServer server, HttpExchange ex, String form) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("unLoginVm.do")) {
            int at = form.indexOf("&destUrl=");
            String dest = at < 0 ? "" : form.substring(at + "&destUrl=".length());
            String encoded = MallServer.formField(at < 0 ? form : form.substring(0, at), "sessionId");
            String to = live(server, encoded) ? dest : server.getBaseUrl() + "/sessionLogout.html";
            ex.getResponseHeaders().set("Location", ascii(to));
            ex.sendResponseHeaders(302, -1);
            return;
        }
        if (path.endsWith("file.do")) {
            String query = ex.getRequestURI().getQuery();
            String id = MallServer.formField(query, "fileId");
            String text = id == null ? null : server.getData().files.get(id);
            MallServer.send(ex, 200, text == null ? "" : text);
            return;
        }
        String html = server.getData().webPages.get(path);
        if (html == null) {
            MallServer.send(ex, 404, "not found");
            return;
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** The address with what is not ASCII percent-encoded as UTF-8: a header goes out a byte a character. */
    private static String ascii(String url) {
        StringBuilder b = new StringBuilder();
        for (byte x : url.getBytes(StandardCharsets.UTF_8)) {
            b.append(x >= 0 ? String.valueOf((char) x) : String.format("%%%02X", x & 0xff));
        }
        return b.toString();
    }

    /** Whether a session's id, encoded as the app encodes it (AppUtility.getSessionIdEN), is live here. */
    private static boolean live(MallServer server, String encoded) {
        if (encoded == null) {
            return false;
        }
        try {
            for (Session s : server.getSessions().all()) {
                byte[] e = DESUtils.encrypt(s.sessionId.getBytes(StandardCharsets.UTF_8), "AIWEGKEY".getBytes(StandardCharsets.UTF_8));
                if (encoded.equalsIgnoreCase(DESUtils.byte2hex(e))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
