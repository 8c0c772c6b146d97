/*
 * Shows and hides a waiting indicator. A BaseActivity that reports its own progress bar toggles
 * that bar; any other context gets a single shared CustomProgressDialog. The branch is chosen
 * again on dismiss, so show and dismiss must be called with the same kind of context.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.view.View;

import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.views.CustomProgressDialog;

/**
 * 请求等待提示：页面自带进度条时用页面的进度条，否则显示等待框
 */
public class ProgressDialogUtil {

	/**
	 * Only one dialog exists at a time, and because it is static, a call from any context
	 * dismisses it.
	 */
	private static CustomProgressDialog mDialog;

	public static void showProgressDialog(Context context) {
		if (context instanceof BaseActivity && ((BaseActivity) context).hasProgressBar()) {
			((BaseActivity) context).showProgressBar(View.VISIBLE);
			return;
		}
		// A previous dialog is dismissed first so repeated show calls never stack dialogs.
		dismissDialog();
		mDialog = DialogUtil.getCustomerProgressDialog(context);
		mDialog.show();
	}

	public static void dismissProgressDialog(Context context) {
		if (context instanceof BaseActivity && ((BaseActivity) context).hasProgressBar()) {
			((BaseActivity) context).showProgressBar(View.GONE);
			return;
		}
		dismissDialog();
	}

	private static void dismissDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}
}
