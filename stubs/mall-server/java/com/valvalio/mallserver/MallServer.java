// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.utils.DESUtils;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCDatapackage;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.core.IBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement: a small HTTP server on 127.0.0.1 that answers the app's business calls.
 * <p>
 * A call is a POST to a path ending in {@code json.do} with the form field {@code msg} =
 * DESUtils.encrypt(datapackage JSON, "MAPP_DESKEY") and the session in the {@code Cookie} header (what
 * JsonService sends). The server decodes it with the app's own DESUtils and JsonConverter, runs the handler of
 * {@code header.bizCode} against its in-memory state ({@link MallData}, loaded from the seed file) and answers
 * HTTP 200 with the encrypted reply datapackage, business errors in {@code header.respCode}/{@code respMsg}.
 */
public class MallServer {

    /** Seed file used when none is given: stubs/mall-server/seed.json under the working directory. */
    public static final String DEFAULT_SEED = "stubs/mall-server/seed.json";

    private final File seedFile;
    private final JsonConverter converter = new JsonConverter();
    private final Map<String, BizHandler> handlers = new HashMap<String, BizHandler>();
    /** Addresses outside the business envelope, by the end of their path. */
    private final Map<String, Page> pages = new java.util.LinkedHashMap<String, Page>();
    private final Sessions sessions = new Sessions();
    private final List<String> callLog = Collections.synchronizedList(new ArrayList<String>());
    private volatile MallData data;
    /** Requests taken and not yet answered. */
    private final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();
    private HttpServer http;
    private volatile int port;
    private volatile boolean verbose;

    public MallServer() throws IOException {
        this(new File(System.getProperty("mallserver.seed", DEFAULT_SEED)));
    }

    public MallServer(File seedFile) throws IOException {
        this.seedFile = seedFile;
        this.data = MallData.load(seedFile);
        registerDefaults();
    }

    /**
     * The handlers of the business codes: the class handlers.CGxxxxHandler (the code in upper case) serves the
     * code cgxxxx, found when the code is first asked for; "error" is the crash report.
     */
    private void registerDefaults() {
        register("error", new com.valvalio.mallserver.handlers.ErrorReportHandler());
        page("upload/uploadImageFromApp.do", new com.valvalio.mallserver.pages.UploadPage(false));
        page("upload/deleteImage.do", new com.valvalio.mallserver.pages.UploadPage(true));
        page("unLoginVm.do", new com.valvalio.mallserver.pages.WebPage());
        page("file.do", new com.valvalio.mallserver.pages.WebPage());
        page("download/app.apk", new com.valvalio.mallserver.pages.DownloadPage());
        page("download/h5.zip", new com.valvalio.mallserver.pages.DownloadPage());
        page("cashier.do", new com.valvalio.mallserver.pages.CashierPage());
    }

    /** Adds the page served at every path that ends with the given text. */
    public void page(String pathEnd, Page page) {
        synchronized (pages) {
            pages.put(pathEnd, page);
        }
    }

    private Page pageOf(String path) {
        synchronized (pages) {
            for (Map.Entry<String, Page> e : pages.entrySet()) {
                if (path.endsWith(e.getKey())) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    private BizHandler handlerOf(String bizCode) {
        synchronized (handlers) {
            BizHandler h = handlers.get(bizCode);
            if (h == null && !handlers.containsKey(bizCode)) {
                try {
                    h = (BizHandler) Class.forName(getClass().getPackage().getName() + ".handlers."
                            + bizCode.toUpperCase(java.util.Locale.ROOT) + "Handler").getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    h = null;
                }
                handlers.put(bizCode, h);
            }
            return h;
        }
    }

    /** Adds or replaces the handler of a business code (lower case, as the app sends it). */
    public void register(String bizCode, BizHandler handler) {
        synchronized (handlers) {
            handlers.put(bizCode, handler);
        }
    }

    // ------------------------------------------------------------------ life cycle

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the port in use. */
    public synchronized int start(int port) throws IOException {
        if (http != null) {
            return this.port;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(null);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    /** Stops listening. Not under the server's lock: a call still being answered needs it to end. */
    public void stop() {
        HttpServer h;
        synchronized (this) {
            h = http;
            http = null;
        }
        if (h != null) {
            h.stop(0);
        }
    }

    /** Throws away all changes: the seed file is read again and every session is dropped. */
    public synchronized void reset() throws IOException {
        data = MallData.load(seedFile);
        sessions.clear();
        callLog.clear();
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    // ------------------------------------------------------------------ read access (tests)

    public int getPort() {
        return port;
    }

    /** http://127.0.0.1:port */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The business URL to give the app (its dev_url): http://127.0.0.1:port/mapp/json.do */
    public String getJsonUrl() {
        return getBaseUrl() + MallConfig.JSON_PATH;
    }

    public MallData getData() {
        return data;
    }

    public Sessions getSessions() {
        return sessions;
    }

    /** The number of requests taken and not yet answered. */
    public int openRequests() {
        return open.get();
    }

    /** Business codes received so far, in order. */
    public List<String> getCallLog() {
        synchronized (callLog) {
            return new ArrayList<String>(callLog);
        }
    }

    public List<MallData.CartLine> cartOf(String usercode) {
        return data.cartOf(usercode);
    }

    public List<MallData.Order> ordersOf(String usercode) {
        return data.ordersOf(usercode);
    }

    public List<MallData.Address> addressesOf(String usercode) {
        return data.addressesOf(usercode);
    }

    public List<MallData.Message> messagesOf(String usercode) {
        return data.messagesOf(usercode);
    }

    public List<MallData.ErrorReport> getErrorReports() {
        return data.errorReports;
    }

    /** "/img/a.png" -> "http://127.0.0.1:port/img/a.png"; null, empty and absolute values stay as they are. */
    public String absoluteUrl(String path) {
        if (path == null || !path.startsWith("/")) {
            return path;
        }
        return getBaseUrl() + path;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] uploaded = data.uploads.get(path.substring(5));
                if (uploaded != null) {
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, uploaded.length);
                    ex.getResponseBody().write(uploaded);
                } else {
                    sendPicture(ex, path);
                }
                return;
            }
            Page page = pageOf(path);
            if (page != null) {
                page.serve(this, ex, readAll(ex.getRequestBody()));
                return;
            }
            if (data.webPages.containsKey(path)) {
                new com.valvalio.mallserver.pages.WebPage().serve(this, ex, "");
                return;
            }
            if (!path.endsWith("json.do")) {
                send(ex, 404, "not found");
                return;
            }
            String form = readAll(ex.getRequestBody());
            String msg = formField(form, MallConfig.FORM_FIELD);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            send(ex, 200, handleMessage(msg, cookie));
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
            open.decrementAndGet();
        }
    }

    /** Answers a plain text (UTF-8) with the given status. */
    public static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }

    /**
     * The pictures that replies name under /img/ (goods, shops, ads, avatars): a plain placeholder, one solid
     * colour taken from the file name, so that different pictures look different.
     */
    private static void sendPicture(HttpExchange ex, String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.55f, 0.85f)));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        OutputStream os = ex.getResponseBody();
        os.write(png.toByteArray());
        os.close();
    }

    public static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The value of one field of an application/x-www-form-urlencoded body, or null. */
    public static String formField(String form, String name) {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            try {
                if (name.equals(URLDecoder.decode(key, "UTF-8"))) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ business dispatch

    /**
     * Answers one encrypted msg (the form field as sent) for the session named by the Cookie header; returns
     * the encrypted reply text. Usable without HTTP.
     */
    public String handleMessage(String msg, String cookie) {
        GXCDatapackage request = null;
        try {
            if (msg != null) {
                String json = DESUtils.decrypt(msg, MallConfig.DES_KEY);
                if (json != null) {
                    request = converter.readJsonStringToObject(json, GXCDatapackage.class);
                }
            }
        } catch (LinkageError e) {
            // run by hand outside Robolectric: the app's LogUtil (android.util.Log) cannot log the decoding failure
            request = null;
        }
        GXCDatapackage reply = dispatch(request, cookie);
        return DESUtils.encrypt(converter.writeObjectToJsonString(reply), MallConfig.DES_KEY);
    }

    /** Runs the handler of the request's bizCode and builds the reply datapackage. */
    public GXCDatapackage dispatch(GXCDatapackage request, String cookie) {
        GXCHeader reqHeader = request == null ? null : (GXCHeader) request.getHeader();
        String bizCode = reqHeader == null ? null : reqHeader.getBizCode();
        GXCBody reqBody = request == null ? null : (GXCBody) request.getBody();
        callLog.add(String.valueOf(bizCode));

        String code = MallConfig.OK;
        String message = MallConfig.OK_MSG;
        IBody body = null;
        if (bizCode == null) {
            code = MallConfig.BAD_REQUEST;
            message = "无法解析的请求";
        } else {
            BizHandler handler = handlerOf(bizCode);
            if (handler == null) {
                code = MallConfig.BAD_REQUEST;
                message = "不支持的业务编码：" + bizCode;
            } else {
                Session session = sessions.find(cookie);
                BizCall call = new BizCall(this, bizCode, reqHeader, reqBody, session);
                try {
                    synchronized (this) {
                        if (!MallConfig.GUEST_CODES.contains(bizCode)) {
                            call.requireUser();
                        }
                        body = handler.handle(call);
                    }
                } catch (BizException e) {
                    code = e.getCode();
                    message = e.getMessage();
                    body = null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = MallConfig.INTERNAL;
                    message = "服务器内部错误：" + e;
                    body = null;
                }
            }
        }
        if (verbose) {
            System.out.println("[mall-server] " + bizCode + " -> " + code + " " + message);
        }
        GXCHeader header = new GXCHeader();
        header.setBizCode(bizCode);
        header.setMode("1");
        header.setRespCode(code);
        header.setRespMsg(message);
        GXCDatapackage reply = new GXCDatapackage();
        reply.setHeader(header);
        reply.setBody(body);
        return reply;
    }

    // ------------------------------------------------------------------ by hand

    /** Starts the server: args = [port] [seed file]. Runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seed = new File(args.length > 1 ? args[1] : System.getProperty("mallserver.seed", DEFAULT_SEED));
        MallServer server = new MallServer(seed);
        server.setVerbose(true);
        server.start(port);
        System.out.println("mall-server listening on " + server.getJsonUrl());
    }
}
