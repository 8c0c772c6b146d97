/*
 * Runs on the thread that builds it, the main thread in CaptureActivity.onCreate, and owns the
 * decode thread. Frames go out only while scanning, the first successful decode goes to the
 * activity, and restart or return messages move the screen on.
 */
package com.valvalio.barcode.decoding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.Result;
import com.valvalio.barcode.R;
import com.valvalio.barcode.ui.CaptureActivity;

/**
 * 扫描页主线程的消息处理：把图像交给解码线程，处理解码成功/失败、重新扫描和返回结果。
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * PREVIEW accepts frames, SUCCESS holds the first result until a restart, and DONE, after
	 * quitting, accepts nothing.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private State state;

	public CaptureActivityHandler(CaptureActivity activity) {
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(activity, this, decodeThread.getLooper());
		state = State.PREVIEW;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode_succeeded) {
			// Later successes already queued are dropped, so handleDecode runs once per scan.
			if (state == State.PREVIEW) {
				state = State.SUCCESS;
				Bundle bundle = message.getData();
				Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
				activity.handleDecode((Result) message.obj, barcode);
			}
		} else if (message.what == R.id.decode_failed) {
			// 没识别出来，等下一帧
		} else if (message.what == R.id.restart_preview) {
			state = State.PREVIEW;
			activity.restartPreview();
		} else if (message.what == R.id.return_scan_result) {
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
		}
	}

	/** 扫描中才把图像交给解码线程 */
	public void decode(Bitmap frame) {
		if (state == State.PREVIEW) {
			Message.obtain(decodeHandler, R.id.decode, frame).sendToTarget();
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		Message.obtain(decodeHandler, R.id.quit).sendToTarget();
		try {
			// Waits at most half a second for the decode thread to end before going on.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// 继续退出
		}
		// Removes results posted before the quit so none reach a destroyed activity.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
