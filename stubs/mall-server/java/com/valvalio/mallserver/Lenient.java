// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Reads the JavaScript-literal texts that some requests carry in a field (unquoted
 * field names, single quotes, bare-word values), e.g. cg0013's delete key or cg0043's cartparams, as plain
 * lists and maps.
 */
public final class Lenient {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** A value written as a bare word (the app writes ids unquoted, e.g. skuId:K31): that word as text. */
    private static final Pattern BARE = Pattern.compile("([:\\[,]\\s*)(?!(?:true|false|null)\\b)([A-Za-z_]\\w*)(?=\\s*[,}\\]])");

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
            try {
                return MAPPER.readValue(BARE.matcher(text).replaceAll("$1\"$2\""), Object.class);
            } catch (IOException again) {
                throw new BizException(MallConfig.BAD_REQUEST, "无法解析的参数：" + text);
            }
        }
    }
}
