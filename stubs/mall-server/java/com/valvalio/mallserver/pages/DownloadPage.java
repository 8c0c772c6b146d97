// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver.pages;

import com.sun.net.httpserver.HttpExchange;
import com.valvalio.mallserver.MallData;
import com.valvalio.mallserver.MallServer;
import com.valvalio.mallserver.Page;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The downloads that cg0011 and cg0066 name: a path ending in .zip is
 * the H5 package the server offers (h5/config.json with its version, and its pages); any other is the client
 * package, here a stand-in zip holding the latest version's number, as no real APK is built.
 */
public class DownloadPage implements Page {

    @Override
    public void serve(MallServer server, HttpExchange ex, String form) throws IOException {
        MallData data = server.getData();
        byte[] bytes = ex.getRequestURI().getPath().endsWith(".zip") ? h5Package(data.meta.h5)
                : zip(java.util.Collections.singletonMap("version.txt", data.meta.latestVersion));
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** The H5 package of the given version and pages, as the app unpacks it over its own. */
    public static byte[] h5Package(MallData.H5 h5) throws IOException {
        Map<String, String> files = new java.util.LinkedHashMap<String, String>();
        files.put("h5/config.json", "{\"version\": \"" + h5.version + "\"}");
        files.putAll(h5.pages);
        return zip(files);
    }

    private static byte[] zip(Map<String, String> files) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        for (Map.Entry<String, String> e : files.entrySet()) {
            ZipEntry entry = new ZipEntry(e.getKey());
            entry.setTime(0);
            zos.putNextEntry(entry);
            zos.write(String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        zos.close();
        return bos.toByteArray();
    }
}
