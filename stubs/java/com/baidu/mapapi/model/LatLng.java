// Stand-in for the Baidu map SDK (BaiduLBS_Android: com.baidu.mapapi / com.baidu.location): the SDK is not
// served by any package registry reachable here, so this is a plain stand-in (no map tiles, no Baidu
// services; see each class).
package com.baidu.mapapi.model;

/** 地理坐标（纬度、经度） */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
