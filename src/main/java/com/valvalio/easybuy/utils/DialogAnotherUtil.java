/*
 * Shows alert dialogs through a second static slot, separate from DialogUtil's, so one dialog here
 * and one there can be open together. Dialogs are built by DialogUtil.alert and pass through show,
 * which first dismisses this class's previous dialog. The overloads fill in a default title and
 * button texts and end in one of two full methods.
 */
package com.valvalio.easybuy.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.CustomProgressDialog;

/**
 * 另一组对话框工具（与DialogUtil各自保留当前对话框，互不影响），dismissDialog关闭它
 */
public class DialogAnotherUtil {

	/**
	 * Holds the dialog, and through it its Context, until the next show or dismissDialog.
	 */
	private static Dialog mDialog;

	private static void show(Dialog dialog) {
		// Only this class's previous dialog closes; a dialog held by DialogUtil stays open.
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
			// Cleared even when the dialog was already closed by a button tap, so a second call
			// does nothing.
			mDialog = null;
		}
	}

	public static void showOkAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
		showOkAlertDialog(context, "提示", message, okListener);
	}

	public static void showOkAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		showOkAlertDialog(context, title, message, "确定", okListener);
	}

	/**
	 * 一个按钮的对话框
	 * @param okText 按钮文字
	 */
	public static void showOkAlertDialog(Context context, String title, String message, String okText,
			DialogInterface.OnClickListener okListener) {
		// Null negative text leaves a single button; the dialog is not cancelable, so the back key
		// won't close it.
		show(DialogUtil.alert(context, title, message, okText, null, okListener, null, false));
	}

	public static void showYesNoAlertDialog(Context context, String message, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener) {
		// Goes through the seven-argument overload, so this yes/no dialog is not cancelable.
		showCustomAlertDialogWithMessage(context, "提示", message, "确定", "取消", yesListener, noListener);
	}

	/**
	 * 两个按钮的对话框，不可取消
	 * @param positiveText 确认按钮文字
	 * @param negativeText 取消按钮文字，为null时不显示
	 */
	public static void showCustomAlertDialogWithMessage(Context context, String title, CharSequence message,
			String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		showCustomAlertDialogWithMessage(context, title, message, positiveText, negativeText, positiveListener,
				negativeListener, false);
	}

	/**
	 * 两个按钮的对话框
	 * @param positiveText 确认按钮文字
	 * @param negativeText 取消按钮文字，为null时不显示
	 * @param cancelable 能否用返回键关闭
	 */
	public static void showCustomAlertDialogWithMessage(Context context, String title, CharSequence message,
			String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, boolean cancelable) {
		// The dialog is shown before the link check that follows, so its message view has been
		// built by the time it is looked up.
		show(DialogUtil.alert(context, title, message, positiveText, negativeText, positiveListener, negativeListener,
				cancelable));
		// a message with links (an agreement to read) takes taps on them
		if (message instanceof android.text.Spanned) {
			((android.widget.TextView) mDialog.findViewById(android.R.id.message))
					.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
		}
	}

	/**
	 * 创建等待框（未显示）
	 */
	public static CustomProgressDialog getCustomerProgressDialog(Context context) {
		// The returned dialog is not stored in mDialog, so dismissDialog won't close it; the
		// caller shows and dismisses it.
		return CustomProgressDialog.createDialog(context, R.layout.custom_progress_dialog);
	}
}
