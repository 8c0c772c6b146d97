// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt, "tbs_sdk"): the SDK is not served by any
// package registry reachable here, so this plain stand-in hands the work on to Android's own WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * X5's document reader view. The app creates it, adds it to its layout and (FileDisplayActivity) asks it
 * to open a document; with no X5 kernel it opens none and shows nothing.
 */
public class TbsReaderView extends FrameLayout {
    private final ReaderCallback mCallback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mCallback = callback;
    }

    /** Whether a file of this type (extension) can be opened: never, with no X5 kernel. */
    public boolean preOpen(String fileType, boolean download) {
        return false;
    }

    /** Opens the file in the bundle ("filePath", "tempPath"); callers do so only after preOpen(..) is true. */
    public void openFile(Bundle params) {
    }

    /** Releases the open file. */
    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
