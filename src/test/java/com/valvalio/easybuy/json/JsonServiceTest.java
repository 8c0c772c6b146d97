/*
 * Checks the JSON request path against a local HTTP server on a free port. The server captures
 * what the app posts, and each test chooses the reply to send back. request36 sends one cg0036
 * request and then pumps the Robolectric main looper until a callback fires. The tests also cover
 * a network retry, DES decryption and the Jackson reading of polymorphic "@class" trees, both
 * together and one layer at a time.
 */
package com.valvalio.easybuy.json;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.easybuy.utils.DESUtils;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.gx.mapp.model.GXCDatapackage;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0036Request;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.valvalio.gx.mapp.model.rsp.CG0036Response;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JsonServiceTest {

    /** A request goes out as the DES-encrypted datapackage; the encrypted reply comes back as the response class. */
    @Test
    public void requestIsEncryptedDatapackageAndReplyIsDecoded() throws Exception {
        // sent[0] receives the URL-decoded msg form field as it arrives at the server.
        final String[] sent = new String[2];
        HttpServer server = serve(ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Everything after the first "msg=" is taken as that field's value, so msg is expected
            // to be the last (or only) form field.
            sent[0] = URLDecoder.decode(form.substring(form.indexOf("msg=") + 4), "UTF-8");
            sent[1] = ex.getRequestHeaders().getFirst("Cookie");
            // The reply is encrypted with the same key that the test later uses to decrypt the
            // captured request.
            reply(ex, 200, DESUtils.encrypt(UNREAD_7, "MAPP_DESKEY"));
        });
        try {
            final CG0036Response[] got = new CG0036Response[1];
            // request36 keeps pumping the looper until a callback runs, so got[0] is filled by the
            // next line unless the 5 s wait ran out.
            request36(new JsonService.CallBack<CG0036Response>() {
                        @Override public void oncallback(CG0036Response r) { got[0] = r; }
                        @Override public void onErro(GXCHeader header) { fail("error " + header); }
                    });
            assertNotNull("reply reached the callback", got[0]);
            assertEquals(Integer.valueOf(7), got[0].getMsgUnRead());

            // The request is read as a tree rather than as a class, so the "@class" type tags on
            // the package and the body can be checked as plain text.
            JsonNode msg = new ObjectMapper().readTree(DESUtils.decrypt(sent[0], "MAPP_DESKEY"));
            assertEquals(GXCDatapackage.class.getName(), msg.get("@class").asText());
            assertEquals("cg0036", msg.get("header").get("bizCode").asText());
            assertEquals(CG0036Request.class.getName(), msg.get("body").get("@class").asText());
            assertEquals("2", msg.get("body").get("queryType").asText());
        } finally {
            server.stop(0);
        }
    }

    /**
     * A failed request is sent once more before the error is shown, and an unreadable reply reaches
     * the error callback once.
     */
    @Test
    public void firstNetworkFailureIsRetriedAndAnUnreadableReplyIsOneError() throws Exception {
        // calls counts server hits across both requests, since one server serves the whole test.
        final int[] calls = new int[1];
        HttpServer server = serve(ex -> {
            ex.getRequestBody().readAllBytes();
            // The post-increment compares the old count, so only the first hit gets the 500.
            if (calls[0]++ == 0) {
                reply(ex, 500, "busy");
            } else {
                // By here calls[0] is already incremented: on the second hit it is 2 and gets a
                // valid cipher text, and on the third and later hits it gets plain text.
                reply(ex, 200, calls[0] == 2 ? DESUtils.encrypt(UNREAD_7, "MAPP_DESKEY") : "not a cipher text");
            }
        });
        try {
            final CG0036Response[] got = new CG0036Response[1];
            final int[] errors = new int[1];
            JsonService.CallBack<CG0036Response> callBack = new JsonService.CallBack<CG0036Response>() {
                @Override public void oncallback(CG0036Response r) { got[0] = r; }
                @Override public void onErro(GXCHeader header) { errors[0]++; }
            };
            request36(callBack);
            // Two hits come from one request: the 500 and its retry.
            assertEquals(2, calls[0]);
            assertNotNull("the retry's reply reached the callback", got[0]);
            assertEquals(0, errors[0]);

            // The same callback is reused, so got[0] still holds the first reply, and only the
            // error count is checked.
            request36(callBack);
            assertEquals(1, errors[0]);
        } finally {
            server.stop(0);
        }
    }

    /**
     * A successful plain-text reply, with respCode "0000" in the header and msgUnRead 7 in the
     * body, tagged with the same class names the app reads.
     */
    private static final String UNREAD_7 = "{\"@class\":\"com.valvalio.gx.mapp.model.GXCDatapackage\","
            + "\"header\":{\"@class\":\"com.valvalio.gx.mapp.model.GXCHeader\",\"bizCode\":\"cg0036\",\"respCode\":\"0000\"},"
            + "\"body\":{\"@class\":\"com.valvalio.gx.mapp.model.rsp.CG0036Response\",\"msgUnRead\":7}}";

    /** Starts a server for /mapp/json.do and points the app's development address at it. */
    private static HttpServer serve(HttpHandler handler) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back on the dev_url line.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mapp/json.do", handler);
        server.start();
        // Both preferences are written before RequestURL.initUrl() is called, and each test calls
        // serve again, so the address follows that test's port.
        PrefUtility.put("url_option", "DEV");
        PrefUtility.put("dev_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mapp/json.do");
        RequestURL.initUrl();
        return server;
    }

    private static void reply(HttpExchange ex, int code, String text) throws java.io.IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count, so the body is sent with a
        // fixed length.
        ex.sendResponseHeaders(code, b.length);
        // Closing the body stream completes the exchange.
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** Sends a cg0036 and runs the main looper for up to 5 s, until a callback is reached. */
    private static void request36(final JsonService.CallBack<CG0036Response> callBack) throws InterruptedException {
        // done is set by the wrapping callback on either path, and both paths still forward to the
        // caller's callback.
        final boolean[] done = new boolean[1];
        CG0036Request req = new CG0036Request();
        req.setQueryType("2");
        new JsonService(RuntimeEnvironment.getApplication()).requestCG0036(RuntimeEnvironment.getApplication(), req, false,
                new JsonService.CallBack<CG0036Response>() {
                    @Override public void oncallback(CG0036Response r) { done[0] = true; callBack.oncallback(r); }
                    @Override public void onErro(GXCHeader header) { done[0] = true; callBack.onErro(header); }
                });
        // 200 passes of 25 ms make about 5 s; each pass runs what has been posted to the main
        // looper on the test thread, and the loop ends quietly on timeout.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A reply written as the server writes it is read into the response class, nested lists included. */
    @Test
    public void replyWithNestedListsIsReadIntoResponseClass() {
        String json = "{\"@class\":\"com.valvalio.gx.mapp.model.GXCDatapackage\","
                + "\"header\":{\"@class\":\"com.valvalio.gx.mapp.model.GXCHeader\",\"bizCode\":\"cg0009\",\"respCode\":\"0000\",\"respMsg\":\"成功\"},"
                + "\"body\":{\"@class\":\"com.valvalio.gx.mapp.model.rsp.CG0009Response\",\"orders\":["
                + "{\"@class\":\"com.valvalio.gx.mapp.model.rsp.CG0009Response$Order\",\"ordercode\":\"O1\",\"totalPrice\":12500,"
                + "\"products\":[{\"@class\":\"com.valvalio.gx.mapp.model.rsp.CG0009Response$Order$Product\",\"pName\":\"手机\",\"count\":2},"
                + "{\"@class\":\"com.valvalio.gx.mapp.model.rsp.CG0009Response$Order$Product\",\"pName\":\"耳机\",\"count\":1}]}]}}";
        // The converter is called directly, without encryption, so only the Jackson mapping is
        // under test.
        GXCDatapackage p = new JsonConverter().readJsonStringToObject(json, GXCDatapackage.class);
        assertEquals("0000", ((GXCHeader) p.getHeader()).getRespCode());
        CG0009Response body = (CG0009Response) p.getBody();
        CG0009Response.Order order = body.getOrders().get(0);
        assertEquals("O1", order.getOrdercode());
        // totalPrice arrives as the number 12500 and is read as a Long.
        assertEquals(Long.valueOf(12500), order.getTotalPrice());
        assertEquals(2, order.getProducts().size());
        // Index 1 is the second product in the list.
        assertEquals("耳机", order.getProducts().get(1).getpName());
        assertEquals(2, order.getProducts().get(0).getCount());
    }

    /** Text that is not the protocol's ciphertext decrypts to null (the caller's error path), not to garbage. */
    @Test
    public void undecryptableReplyGivesNull() {
        // Both layers are checked: bad cipher text gives null from decryption, and broken JSON
        // gives null from the converter.
        assertNull(DESUtils.decrypt("not a cipher text", "MAPP_DESKEY"));
        assertNull(new JsonConverter().readJsonStringToObject("{broken", GXCDatapackage.class));
    }
}
