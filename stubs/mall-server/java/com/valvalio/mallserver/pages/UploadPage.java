// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.pages;

import com.sun.net.httpserver.HttpExchange;
import com.valvalio.mallserver.MallServer;
import com.valvalio.mallserver.Page;

import java.io.IOException;
import java.util.Base64;

/**
 * upload/uploadImageFromApp.do (form field image = Base64 of a JPEG) and upload/deleteImage.do (form field
 * imageId): the pictures are kept in memory and served as /img/&lt;imageId&gt;. Plain JSON answers, not encrypted.
 */
public class UploadPage implements Page {

    private final boolean delete;

    public UploadPage(boolean delete) {
        this.delete = delete;
    }

    @Override
    public void serve(MallServer server, HttpExchange ex, String form) throws IOException {
        if (delete) {
            String id = MallServer.formField(form, "imageId");
            boolean had = id != null && server.getData().uploads.remove(id) != null;
            MallServer.send(ex, 200, had ? "{\"flag\":true}" : "{\"flag\":false,\"msg\":\"图片不存在\"}");
            return;
        }
        String image = MallServer.formField(form, "image");
        byte[] bytes;
        try {
            bytes = image == null ? null : Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            bytes = null;
        }
        if (bytes == null || bytes.length == 0) {
            MallServer.send(ex, 200, "{\"flag\":false,\"msg\":\"图片为空\"}");
            return;
        }
        String id = server.getData().nextId("IMG");
        server.getData().uploads.put(id, bytes);
        MallServer.send(ex, 200, "{\"flag\":true,\"imageId\":\"" + id + "\"}");
    }
}
