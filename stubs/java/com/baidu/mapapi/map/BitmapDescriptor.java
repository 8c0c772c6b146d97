// Stand-in for the Baidu map SDK (BaiduLBS_Android: com.baidu.mapapi / com.baidu.location): the SDK is not
// served by any package registry reachable here, so this is a plain stand-in (no map tiles, no Baidu
// services; see each class).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A marker / info window image. */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
