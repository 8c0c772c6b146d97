/*
 * Sends cloud search requests over HTTP and reports each outcome to one registered listener. Each
 * public entry point a(String), b(String) or c(String) records a request kind (10001, 10002 or
 * 10003) in b and sets whether a token is added. It then passes the URL through e(String), which
 * adds the token, phone info and signature, and through d(String), which starts an asynchronous
 * GET. A response body given to f(String) is parsed into the result type for the kind in b and
 * passed to the listener. Failures before sending go through a(int) as an empty result with an
 * error code, and lock a guards every access to the listener c.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter {

    /**
     * Held around every read and replacement of listener c, so a registration on one thread cannot
     * interleave with a delivery on another.
     */
    protected final Lock a = new ReentrantLock();

    /**
     * 回调监听
     */
    private CloudListener c;

    /**
     * 搜索类型
     */
    private int b;

    /**
     * 是否附加token
     */
    private boolean d = true;

    /**
     * 请求签名标志
     */
    private boolean e = true;

    String h;

    /**
     * One client instance is shared by every request that d(String) starts.
     */
    private AsyncHttpClient f = new AsyncHttpClient();

    /**
     * Bound to the main looper, so anything posted to it runs on the main thread.
     */
    Handler g = new Handler(Looper.getMainLooper());

    /**
     * Reports a failure as a newly created, unfilled result of the type matching b, with errorNum
     * as the status; e(String) uses this with -4 when no auth token exists. If b holds none of the
     * three kinds, nothing is reported.
     */
    private void a(int errorNum) {

        CloudSearchResult cloudSearchResult;
        DetailSearchResult detailSearchResult;
        CloudRgcResult cloudRgcResult;
        switch (b) {
            case 10001:
                cloudSearchResult = new CloudSearchResult();
                a.lock();
                try {
                    if (null != c) {
                        c.onGetSearchResult(cloudSearchResult, errorNum);
                    }
                } finally {
                    a.unlock();
                }
                break;
            case 10002:
                detailSearchResult = new DetailSearchResult();
                a.lock();
                try {
                    if (null != c) {
                        c.onGetDetailSearchResult(detailSearchResult, errorNum);
                    }
                } finally {
                    a.unlock();
                }
                break;
            case 10003:
                cloudRgcResult = new CloudRgcResult();
                a.lock();
                try {
                    if (null != c) {
                        c.onGetCloudRgcResult(cloudRgcResult, errorNum);
                    }
                } finally {
                    a.unlock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when the calling thread's looper is the main looper.
     */
    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * e(String) returns null for an empty URL or a missing token, so no request is sent and false
     * comes back; true only means the GET was queued, not that it succeeded.
     */
    private boolean d(String url) {
        if (null == url) {
            return false;
        }
        f.get(url, new b(this));
        return true;
    }

    /**
     * Parameters are appended in a fixed order: with d set, "url?q=1" becomes "url?q=1&token=T",
     * then the phone info, then "&sign=S". S is computed over the encoded query of everything
     * before it, so sign must come last.
     */
    private String e(String url) {
        if (url == null || url.equals("")) {
            return null;
        }

        String tokenStr = HttpClient.getAuthToken();
        if (tokenStr == null) {
            // The listener has already been told of the failure here, and d(String) then returns
            // false for the same request.
            a(-4);
            return null;
        }
        String urlTmp = url;
        if (d) {
            urlTmp += "&token=" + AppMD5.encodeUrlParamsValue(tokenStr);
        }
        String httpPhoneInfo = HttpClient.getPhoneInfo();
        // Appended as returned, so its separators must come from the string itself.
        urlTmp += httpPhoneInfo;
        // The Uri round trip yields the percent-encoded query, and that exact string is what gets
        // signed.
        String encodeVer = Uri.parse(urlTmp).buildUpon().build().getEncodedQuery();

        if (e) {
            String sign = AppMD5.getSignMD5String(encodeVer);
            urlTmp += "&sign=" + sign;
        }
        return urlTmp;
    }

    /**
     * Invalid JSON makes this return without notifying the listener. Errors inside parseFromJSON
     * are only printed, so the listener still receives the partly filled result with whatever
     * status it holds.
     */
    final void f(String response) {
        JSONObject dataJson = null;

        try {
            dataJson = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        CloudSearchResult cloudSearchResult;
        DetailSearchResult detailSearchResult;
        CloudRgcResult cloudRgcResult;

        // Uses the kind recorded by the most recent request call, so a response is parsed as that
        // kind.
        switch (b) {
            case 10001:
                cloudSearchResult = new CloudSearchResult();
                try {
                    cloudSearchResult.parseFromJSON(dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    if (null != c) {
                        c.onGetSearchResult(cloudSearchResult, cloudSearchResult.status);
                    }
                } finally {
                    a.unlock();
                }
                break;
            case 10002:
                detailSearchResult = new DetailSearchResult();
                try {
                    detailSearchResult.parseFromJSON(dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    if (null != c) {

                        c.onGetDetailSearchResult(detailSearchResult, detailSearchResult.status);
                    }
                } finally {
                    a.unlock();
                }
                break;
            case 10003:
                cloudRgcResult = new CloudRgcResult();
                try {
                    cloudRgcResult.parseFromJSON(dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    if (null != c) {
                        c.onGetCloudRgcResult(cloudRgcResult, cloudRgcResult.status);
                    }
                } finally {
                    a.unlock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passing null stops deliveries, since every callback checks c for null under the lock.
     */
    @Override
    public void a(CloudListener cloudListener) {
        a.lock();
        c = cloudListener;
        a.unlock();
    }

    @Override
    public boolean a(String url) {
        // Kind 10001 is sent without a token; all three entry points return false when the URL is
        // null or empty or no token exists.
        b = 10001;
        d = false;
        return d(e(url));
    }

    @Override
    public boolean b(String url) {
        // Kind 10002, also without a token.
        b = 10002;
        d = false;
        return d(e(url));
    }

    @Override
    public boolean c(String url) {
        // Only kind 10003 adds the token before signing.
        b = 10003;
        d = true;
        return d(e(url));
    }

}
