/*
 * createDialog inflates the given layout into a themed ProgressDialog and keeps the view, so
 * callers can look up child views before showing the dialog. onCreate installs that view again
 * after ProgressDialog's own setup, so the custom layout is what appears on screen.
 */
package com.valvalio.easybuy.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.valvalio.easybuy.R;

/**
 * 自定义布局的等待框
 * 继承ProgressDialog，以便交给AQuery.progress()显示与关闭
 */
public class CustomProgressDialog extends ProgressDialog {

	private View mContentView;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建等待框，内容为指定布局；创建后即可findViewById
	 */
	public static CustomProgressDialog createDialog(Context context, int layoutResId) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.mContentView = LayoutInflater.from(context).inflate(layoutResId, null);
		dialog.setContentView(dialog.mContentView);
		// Centres the window; a touch outside does not close the dialog.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ProgressDialog在显示时装入自己的布局，这里换回自定义布局
		if (mContentView != null) {
			setContentView(mContentView);
		}
	}
}
