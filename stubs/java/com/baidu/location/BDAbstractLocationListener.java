// Stand-in for the Baidu location SDK (com.baidu.location, part of BaiduLBS_Android): not served by any
// package registry reachable here, so this plain stand-in answers from the device's own LocationManager.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
