/*
 * Mutable holder for one picked image: its source URI, the decoded bitmap, and the server file id
 * once uploaded.
 */
package com.valvalio.easybuy.mvp.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class UploadInfo {
    public Uri uri;
    public Bitmap bitmap;
    public String fileId;
}
