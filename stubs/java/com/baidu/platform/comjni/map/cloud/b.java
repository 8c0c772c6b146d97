// Stand-in for the Baidu map SDK (BaiduLBS_Android): not served by any package registry reachable here.
// This is one of the SDK classes that the copied com/baidu/platform/comjni/map/cloud/a.java needs.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

/**
 * Answer of a cloud request of {@link a}: the body is kept in a.h and parsed and delivered by a.f, on the
 * main thread (posted to a.g when the answer comes on another thread). A failure delivers nothing, as
 * a's error path is private to it.
 */
class b extends HttpClient.ProtoResultCallback {
    private final a a;

    b(a center) {
        this.a = center;
    }

    @Override
    public void onSuccess(String result) {
        a.h = result;
        if (a.a()) {
            a.f(result);
        } else {
            final String response = result;
            a.g.post(new Runnable() {
                @Override
                public void run() {
                    a.f(response);
                }
            });
        }
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
    }
}
