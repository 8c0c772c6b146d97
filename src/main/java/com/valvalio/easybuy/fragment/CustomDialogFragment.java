/*
 * Shows a caller-supplied view as a cancelable dialog pinned to the bottom of the screen, spanning
 * the full width and half the display height. The view comes only through the second constructor,
 * so the no-argument one leaves no content. findView looks up children inside that view. onDismiss
 * runs the fragment's own handling first and then passes the dismissal to any listener set through
 * setOnDismissListener.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valvalio.easybuy.R;

/**
 * 自定义DialogFragment，支持传入一个自定义的view作为dialog的内容
 */
public class CustomDialogFragment extends DialogFragment {
	private View mContentView;
	private DialogInterface.OnDismissListener listener;
	
	public CustomDialogFragment() {
		
	}
	
	@SuppressLint("ValidFragment") 
	public CustomDialogFragment(View view) {
		this.mContentView = view;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.PushBottomInDialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(mContentView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		
		WindowManager wm = window.getWindowManager();
		Point outSize = new Point();
		wm.getDefaultDisplay().getSize(outSize);
		// Height is half the display's pixel height, so a 1920-pixel-tall display gives a
		// 960-pixel dialog.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, outSize.y / 2);
		
		return dialog;
	}
	
	@Override
	public void onPause() {
		// The dialog is closed whenever the host pauses, and the state-loss variant lets this
		// happen even after the fragment state may already be saved.
		dismissAllowingStateLoss();
		super.onPause();
	}
	
	/**
	 * 获取在contentView内部的子视图
	 */
	public View findView(int id) {
		return mContentView != null ? mContentView.findViewById(id) : null;
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null) {
			listener.onDismiss(dialog);
		}
	}
	
}
