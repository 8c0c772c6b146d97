/*
 * Runs on the decode thread's looper: each decode message's bitmap goes through
 * CaptureActivity.decodeBitmap, and a success or failure message goes back to the result handler.
 */
package com.valvalio.barcode.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.valvalio.barcode.R;
import com.valvalio.barcode.ui.CaptureActivity;

/**
 * 解码线程的消息处理：decode 消息里的图像交给 CaptureActivity.decodeBitmap，结果发回主线程。
 */
final class DecodeHandler extends Handler {

	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureActivity activity;
	private final Handler resultHandler;

	DecodeHandler(CaptureActivity activity, Handler resultHandler, Looper looper) {
		super(looper);
		this.activity = activity;
		this.resultHandler = resultHandler;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((Bitmap) message.obj);
		} else if (message.what == R.id.quit) {
			// Ending the looper lets the decode thread finish, which quitSynchronously waits for.
			Looper.myLooper().quit();
		}
	}

	private void decode(Bitmap frame) {
		Result result = activity.decodeBitmap(frame);
		if (result != null) {
			// The Result travels as obj and the decoded frame in the bundle under BARCODE_BITMAP,
			// where CaptureActivityHandler reads it back.
			Message message = Message.obtain(resultHandler, R.id.decode_succeeded, result);
			Bundle bundle = new Bundle();
			bundle.putParcelable(BARCODE_BITMAP, frame);
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
		}
	}
}
