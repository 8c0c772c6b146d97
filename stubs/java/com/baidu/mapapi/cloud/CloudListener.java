// Stand-in for the Baidu map SDK (BaiduLBS_Android): not served by any package registry reachable here.
// This is one of the SDK classes that the copied com/baidu/platform/comjni/map/cloud/a.java needs.
package com.baidu.mapapi.cloud;

/** 云检索结果监听 */
public interface CloudListener {
    void onGetSearchResult(CloudSearchResult result, int error);

    void onGetDetailSearchResult(DetailSearchResult result, int error);

    void onGetCloudRgcResult(CloudRgcResult result, int error);
}
