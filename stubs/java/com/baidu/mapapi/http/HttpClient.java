// Stand-in for the Baidu map SDK (BaiduLBS_Android): not served by any package registry reachable here.
// This is one of the SDK classes that the copied com/baidu/platform/comjni/map/cloud/a.java needs.
package com.baidu.mapapi.http;

import android.net.Uri;
import android.os.Build;

/**
 * HTTP helpers of the SDK. The auth token is what Baidu's key check hands out; there is no key check
 * here, so there is no token (null), and callers report a permission error.
 */
public class HttpClient {

    public static String getAuthToken() {
        return null;
    }

    /** Query-string tail describing the phone: "&mb=<model>&os=Android<sdk>". */
    public static String getPhoneInfo() {
        return "&mb=" + Uri.encode(Build.MODEL) + "&os=Android" + Build.VERSION.SDK_INT;
    }

    /** Answer of an AsyncHttpClient request. */
    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    public enum HttpStateError {
        NETWORK_ERROR,
        SERVER_ERROR
    }
}
