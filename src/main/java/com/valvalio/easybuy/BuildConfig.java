package com.valvalio.easybuy;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.valvalio.easybuy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "publishProduct";
    public static final String FLAVOR_mode = "product";
    public static final String FLAVOR_type = "publish";
    public static final int VERSION_CODE = 114;
    public static final String VERSION_NAME = "6.6.2";
    public static final String VERSION_WRAPPER = "6.6.2";
    public static final boolean SKIP_SSL = Boolean.parseBoolean("false");
}
