// Stand-in for the Baidu map SDK (BaiduLBS_Android: com.baidu.mapapi / com.baidu.location): the SDK is not
// served by any package registry reachable here, so this is a plain stand-in (no map tiles, no Baidu
// services; see each class).
package com.baidu.mapapi.map;

/** A change of the map status, made by MapStatusUpdateFactory. */
public final class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
