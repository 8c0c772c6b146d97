// Stand-in for the Baidu map SDK (BaiduLBS_Android): not served by any package registry reachable here.
// This is one of the SDK classes that the copied com/baidu/platform/comjni/map/cloud/a.java needs.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

/** Base of the cloud results: the service's status (0 = success). */
public abstract class BaseSearchResult {
    public int status;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
    }
}
