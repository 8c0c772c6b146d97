// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.pages;

import com.sun.net.httpserver.HttpExchange;
import com.valvalio.mallserver.MallData;
import com.valvalio.mallserver.MallServer;
import com.valvalio.mallserver.Page;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * cashier.do – stand-in for the bank's cashier (a payment service that is not rebuilt): the form posted by the
 * app's pay page (orderIds=A,B, the query of cg0006's payUrl) gets a plain HTML page naming the orders and what
 * they come to, saying that no payment was made. Nothing here marks an order paid.
 */
public class CashierPage implements Page {

    @Override
    public void serve(MallServer server, HttpExchange ex, String form) throws IOException {
        String ids = MallServer.formField(form, "orderIds");
        if (ids == null) {
            ids = MallServer.formField(ex.getRequestURI().getRawQuery(), "orderIds");
        }
        StringBuilder rows = new StringBuilder();
        long total = 0;
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            MallData.Order found = null;
            for (MallData.Order o : server.getData().orders) {
                if (o.ordercode.equals(id)) {
                    found = o;
                }
            }
            rows.append("<li>订单 ").append(escape(id)).append(found == null ? "：不存在" : "：" + yuan(found.totalPrice)).append("</li>");
            total += found == null ? 0 : found.totalPrice;
        }
        String html = "<html><head><meta charset=\"UTF-8\"><title>收银台</title></head><body>"
                + "<h3>收银台（替身）</h3><ul>" + rows + "</ul><p>应付合计：" + yuan(total) + "</p>"
                + "<p>此处不连接银行，支付未完成，订单仍为待付款。</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.getResponseBody().close();
    }

    private static String yuan(long fen) {
        return String.format("¥%d.%02d", fen / 100, fen % 100);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
