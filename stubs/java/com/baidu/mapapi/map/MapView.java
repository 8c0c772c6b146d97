// Stand-in for the Baidu map SDK (BaiduLBS_Android: com.baidu.mapapi / com.baidu.location): the SDK is not
// served by any package registry reachable here, so this is a plain stand-in (no map tiles, no Baidu
// services; see each class).
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

/** The map view: a plain View (no map tiles here) owning the BaiduMap that keeps the map's state. */
public class MapView extends View {
    private final BaiduMap mMap;

    public MapView(Context context) {
        super(context);
        mMap = new BaiduMap();
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.destroy();
    }
}
