// Stand-in for the Baidu map SDK (BaiduLBS_Android: com.baidu.mapapi / com.baidu.location): the SDK is not
// served by any package registry reachable here, so this is a plain stand-in (no map tiles, no Baidu
// services; see each class).
package com.baidu.mapapi.map;

/** Options from which BaiduMap.addOverlay makes an Overlay. */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
