// Backend replacement (stubs/mall-server): stands in for the shop's server in tests and by hand; not part of the app.
package com.valvalio.mallserver;

/**
 * A business error: answered as header.respCode / header.respMsg with an empty body.
 */
public class BizException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String code;

    public BizException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static BizException badRequest(String message) {
        return new BizException(MallConfig.BAD_REQUEST, message);
    }

    public static BizException notFound(String message) {
        return new BizException(MallConfig.NOT_FOUND, message);
    }

    public static BizException refused(String message) {
        return new BizException(MallConfig.REFUSED, message);
    }
}
