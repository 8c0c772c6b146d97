// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The choices the app's code leaves open, kept in one place.
 */
public final class MallConfig {

    private MallConfig() {
    }

    /** Key name the app passes to DESUtils for the business traffic. */
    public static final String DES_KEY = "MAPP_DESKEY";

    /** Form field that carries the encrypted datapackage. */
    public static final String FORM_FIELD = "msg";

    /** Path served for business calls; any path ending in this is accepted. */
    public static final String JSON_PATH = "/mapp/json.do";

    /** Cookie name of the session id handed out by cg0001 (the app sends the whole "name=value" back). */
    public static final String SESSION_COOKIE = "JSESSIONID";

    // result codes
    public static final String OK = "0000";
    public static final String NO_SESSION = "0001";
    public static final String BAD_REQUEST = "1001";
    public static final String NOT_FOUND = "1002";
    public static final String REFUSED = "1003";
    public static final String INTERNAL = "9999";

    public static final String OK_MSG = "成功";

    /** Codes a guest (or a caller without any session) may use; every other code needs a logged-in user. */
    public static final Set<String> GUEST_CODES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "cg0001", "cg0002", "cg0011", "cg0060", "cg0066", "cg0067", "cg0081", "error",
            // the lost password and the phone change (no login: the password is lost)
            "cg0046", "cg0047", "cg0087", "cg0088", "cg0089", "cg0090",
            "cg0003", "cg000301", "cg000302", "cg0004", "cg0023", "cg0027", "cg0042", "cg0049",
            // the price sheets and shop quotations show guests the guide prices
            "cg0091", "cg0092", "cg0093", "cg0094", "cg0095", "cg0096", "cg00100")));

    /** Do-not-disturb hours given to a user who never saved any (cg0055). */
    public static final String DEFAULT_DISTURB_START = "22";
    public static final String DEFAULT_DISTURB_END = "7";

    /** Message type of logistics notices (cg0031 msgType 1); their unread count goes in cg0036 expand.EXPRESS. */
    public static final String MSG_TYPE_LOGISTICS = "1";
}
