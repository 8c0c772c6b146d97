// Stand-in for the Baidu location SDK (com.baidu.location, part of BaiduLBS_Android): not served by any
// package registry reachable here, so this plain stand-in answers from the device's own LocationManager.
package com.baidu.location;

/** 定位结果 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private String addrStr = "";

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 地址信息: there is no address service here, so an empty text (the app shows it in a toast). */
    public String getAddrStr() {
        return addrStr;
    }
}
