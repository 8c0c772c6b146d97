// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * One of the addresses outside the business envelope: uploads, web pages, files.
 * Registered by the end of its path with MallServer.page; form is the request body as sent.
 */
public interface Page {

    void serve(MallServer server, HttpExchange ex, String form) throws IOException;
}
