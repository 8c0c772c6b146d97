/*
 * Checks request results in two stages: the HTTP status first, then the response header's code.
 * Each stage returns true when the caller should stop handling the response. Messages appear as a
 * toast or an OK dialog, and the header's respMsg takes precedence over the default text.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.gx.mapp.model.GXCHeader;

/**
 * 请求错误处理
 * 返回编码：0000 成功；0001 会话失效（需要重新登录）；其他为业务错误，respMsg为提示信息
 */
public class HandlerErroUtil {

	public static final String CODE_SUCCESS = "0000";
	public static final String CODE_SESSION_INVALID = "0001";

	private static final String NETWORK_ERROR = "网络连接错误";

	/**
	 * 检查HTTP状态
	 * @return HTTP请求失败时返回true
	 */
	public static boolean handlerStatus(Context context, AjaxStatus status, boolean isShowToast) {
		// Only 200 counts as success; any other code, including other 2xx codes, is a failure.
		if (status.getCode() == 200) {
			return false;
		}
		if (isShowToast) {
			ToastUtil.show(context, NETWORK_ERROR);
		}
		return true;
	}

	/**
	 * 检查HTTP状态，失败时以对话框提示
	 * @return HTTP请求失败时返回true
	 */
	public static boolean handlerStatusDialog(Context context, AjaxStatus status, boolean isShowDialog) {
		if (status.getCode() == 200) {
			return false;
		}
		if (isShowDialog) {
			// Goes through DialogAnotherUtil, so this alert does not dismiss a wait dialog held by
			// DialogUtil.
			DialogAnotherUtil.showOkAlertDialog(context, NETWORK_ERROR, null);
		}
		return true;
	}

	/**
	 * 检查报文头的返回编码
	 * 会话失效（0001）时在后台重新登录（页面的 onUpdateSessionSuccess 随后被调用），返回false，调用方不再回调该请求
	 * @return 业务错误时返回true
	 */
	public static boolean handlerHeader(Context context, GXCHeader header, boolean isShowToast) {
		if (header == null) {
			// A missing header is treated as no business error.
			return false;
		}
		String code = header.getRespCode();
		if (CODE_SUCCESS.equals(code)) {
			return false;
		}
		if (CODE_SESSION_INVALID.equals(code)) {
			// Only a BaseActivity context can renew the session; any other context gets no renewal
			// but still returns false.
			if (context instanceof BaseActivity) {
				((BaseActivity) context).updateSession();
			}
			return false;
		}
		// A business error returns true whether or not a toast is shown; for example, code "1002"
		// with isShowToast false returns true silently.
		if (isShowToast) {
			showError(context, header, "服务器错误");
		}
		return true;
	}

	/**
	 * 提示错误信息，报文头没有信息时用默认信息
	 */
	public static void showError(Context context, GXCHeader header, String defaultMsg) {
		ToastUtil.show(context, getMessage(header, defaultMsg));
	}

	/**
	 * 以对话框提示错误信息，报文头没有信息时用默认信息
	 */
	public static void showErrorDialog(Context context, GXCHeader header, String defaultMsg,
			DialogInterface.OnClickListener okListener) {
		// Uses DialogUtil, so this replaces that class's current dialog, such as a wait dialog.
		DialogUtil.showOkAlertDialog(context, getMessage(header, defaultMsg), okListener);
	}

	private static String getMessage(GXCHeader header, String defaultMsg) {
		// A null header or an empty respMsg falls back to defaultMsg.
		if (header != null && !TextUtils.isEmpty(header.getRespMsg())) {
			return header.getRespMsg();
		}
		return defaultMsg;
	}
}
