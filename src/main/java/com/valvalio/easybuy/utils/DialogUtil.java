/*
 * Builds and shows alert, wait and download dialogs, keeping at most one shown dialog in a static
 * slot. Every show method passes through show, which dismisses the previous dialog before showing
 * the new one, so a later alert replaces a wait dialog. The get methods only create dialogs and
 * leave them to the caller, and alert is also used by DialogAnotherUtil, which keeps its own slot.
 */
package com.valvalio.easybuy.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.CustomProgressDialog;

/**
 * 对话框工具，同一时间只保留一个对话框，dismissDialog关闭它
 */
public class DialogUtil {

	/**
	 * Holds the dialog last shown through show, and through it its Context, until the next show or
	 * dismissDialog.
	 */
	private static Dialog mDialog;

	private static void show(Dialog dialog) {
		// The previous dialog is dismissed before the field is overwritten; otherwise it would
		// stay on screen with no reference left to close it.
		dismissDialog();
		mDialog = dialog;
		mDialog.show();
	}

	/**
	 * 关闭当前对话框
	 */
	public static void dismissDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Cleared even when a button already closed the dialog, so later calls do nothing.
			mDialog = null;
		}
	}

	public static void showOkAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
		showOkAlertDialog(context, "提示", message, okListener);
	}

	public static void showOkAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		// Null negative text gives a single button, and false makes the dialog not cancelable.
		show(alert(context, title, message, "确定", null, okListener, null, false));
	}

	public static void showYesNoAlertDialog(Context context, String message, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		showYesNoAlertDialog(context, "提示", message, yesListener, noListener);
	}

	public static void showYesNoAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		// This yes/no dialog is not cancelable, because the overload it calls passes false.
		showCustomAlertDialogWithMessage(context, title, message, "确定", "取消", yesListener, noListener);
	}

	/**
	 * 两个按钮的对话框
	 * @param positiveText 确认按钮文字
	 * @param negativeText 取消按钮文字，为null时不显示
	 */
	public static void showCustomAlertDialogWithMessage(Context context, String title, String message,
			String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		show(alert(context, title, message, positiveText, negativeText, positiveListener, negativeListener, false));
	}

	/**
	 * 一个或两个按钮的提示框（未显示），negativeText 为null时只有确认按钮；DialogAnotherUtil 也用它
	 */
	static AlertDialog alert(Context context, String title, CharSequence message, String positiveText,
			String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, boolean cancelable) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener).setNegativeButton(negativeText, negativeListener)
				.create();
		// With false, neither the back key nor a touch outside closes the dialog; only a button or
		// dismissDialog does.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * 显示等待框
	 */
	public static void showCustomerProgressDialog(Context context) {
		// Stored in the slot, so dismissDialog closes this wait dialog and any alert shown later
		// replaces it.
		show(getCustomerProgressDialog(context));
	}

	/**
	 * 创建等待框（未显示）
	 */
	public static CustomProgressDialog getCustomerProgressDialog(Context context) {
		return CustomProgressDialog.createDialog(context, R.layout.custom_progress_dialog);
	}

	/**
	 * 创建带进度条的下载对话框（未显示）
	 */
	public static ProgressDialog getCustomerProgressBarDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		// Horizontal style shows a progress bar. The dialog is not cancelable, so the caller
		// updates the progress and must dismiss it when the download ends or fails.
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		return dialog;
	}
}
