/*
 * A null number format hides the current/max counter text, leaving only the percentage.
 */
package com.valvalio.easybuy.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度框。AQuery按0~10000或字节数上报进度，这里只显示百分比，不显示原始数值。
 */
public class DownloadProgressDialog extends ProgressDialog {

	public DownloadProgressDialog(Context context) {
		super(context);
		setProgressNumberFormat(null);
	}
}
