/*
 * Shows short toasts through one static Toast, cancelling the previous one first so messages
 * replace each other instead of queueing.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示工具，新的提示替换正在显示的提示
 */
public class ToastUtil {

	private static Toast mToast;

	public static void show(Context context, String msg) {
		show(context, msg, false);
	}

	/**
	 * 屏幕中间显示
	 */
	public static void showCenter(Activity activity, String msg) {
		show(activity, msg, true);
	}

	private static void show(Context context, String msg, boolean center) {
		if (mToast != null) {
			mToast.cancel();
		}
		// The application context is used so the static Toast does not hold on to an Activity.
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		if (center) {
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.show();
	}
}
