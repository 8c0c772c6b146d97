// Stand-in for the Baidu map SDK (BaiduLBS_Android: com.baidu.mapapi / com.baidu.location): the SDK is not
// served by any package registry reachable here, so this is a plain stand-in (no map tiles, no Baidu
// services; see each class).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(position, icon);
    }
}
