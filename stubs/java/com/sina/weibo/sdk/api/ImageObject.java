// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any package registry reachable
// here. Weibo counts as installed; it shares nothing and ends every share as cancelled.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** The image of a Weibo post: either its bytes or a local file path. */
public class ImageObject {
    public byte[] imageData;
    public String imagePath;

    /** Keeps the bitmap as JPEG bytes. */
    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
