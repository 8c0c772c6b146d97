// Stand-in for the Baidu map SDK (BaiduLBS_Android): not served by any package registry reachable here.
// This is one of the SDK classes that the copied com/baidu/platform/comjni/map/cloud/a.java needs.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/** 云检索中心: a(listener) sets the listener; a/b/c(url) send a search / detail / rgc request. */
public interface ICloudCenter {
    void a(CloudListener listener);

    boolean a(String url);

    boolean b(String url);

    boolean c(String url);
}
