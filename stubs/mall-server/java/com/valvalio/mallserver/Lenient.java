// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

/**
 * Reads the JavaScript-literal texts that some requests carry in a field (server-protocol.md 1.3: unquoted
 * field names, single quotes), e.g. cg0013's delete key or cg0043's cartparams, as plain lists and maps.
 */
public final class Lenient {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        MAPPER.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
    }

    private Lenient() {
    }

    /** The text as a List, Map, String or number; a 1001 refusal when it cannot be read. */
    public static Object parse(String text) throws BizException {
        try {
            return text == null ? null : MAPPER.readValue(text, Object.class);
        } catch (IOException e) {
            throw new BizException(MallConfig.BAD_REQUEST, "无法解析的参数：" + text);
        }
    }
}
