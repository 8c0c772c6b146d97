// Stand-in for the Baidu map SDK (BaiduLBS_Android: com.baidu.mapapi / com.baidu.location): the SDK is not
// served by any package registry reachable here, so this is a plain stand-in (no map tiles, no Baidu
// services; see each class).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's state: type, location layer, status (centre and zoom), markers and the shown info window.
 * Nothing is drawn (MapView is a plain View), so no marker gets a click.
 */
public class BaiduMap {
    /** 普通地图 */
    public static final int MAP_TYPE_NORMAL = 1;

    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MapStatus mMapStatus;
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private OnMarkerClickListener mOnMarkerClickListener;
    private InfoWindow mInfoWindow;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    void destroy() {
        mOverlays.clear();
        mInfoWindow = null;
        mOnMarkerClickListener = null;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
