/*
 * A single static bottom popup with two option buttons, a cancel button and a title, shared by
 * callers such as the image chooser. init inflates it for one Context. showPopAtBotoom rebuilds it
 * when the Context changes, then sets texts and the listener on every call, and shows it unless it
 * is already showing. The title comes from type: "fair" and "group" map to fixed titles, and any
 * other value is shown as is.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.easybuy.R;

public class ChooseShopCartPopUtil {
	/**
	 * The Context the current popup was built with, compared by reference to detect a different
	 * screen.
	 */
	private static Context context;
	private static PopupWindow popup;
	private static Button add2jyh;
	private static Button add2nomal;
	private static Button addcancel;
	private static TextView titleView;

	/**
	 * The view is inflated without a parent and fills the window both ways; the popup takes no
	 * focus and ignores outside touches.
	 */
	private static void init(final Context context) {
		ChooseShopCartPopUtil.context = context;
		View layout = LayoutInflater.from(context).inflate(
				R.layout.choose_cast_pop_layout, null);
		add2jyh = (Button) layout.findViewById(R.id.add_jyh);
		add2nomal = (Button) layout.findViewById(R.id.add_nomal);
		addcancel = (Button) layout.findViewById(R.id.add_cancel);
		titleView = (TextView) layout.findViewById(R.id.pop_title);
		popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		popup.setFocusable(false);
		popup.setOutsideTouchable(false);
		// 设置动画
		popup.setAnimationStyle(R.style.PopupAnimation);
	}

	/**
	 * Does nothing until some other show method has run init.
	 */
	public static void showPop(View anchor, int x, int y) {
		if (popup != null) {
			popup.showAsDropDown(anchor, x, y);
		}
	}

	/**
	 * Builds the popup only if none exists; otherwise the existing one is reused whatever Context
	 * is passed.
	 */
	public static void showPop(View anchor, int x, int y, Context context) {
		if (popup == null) {
			init(context);
		}
		popup.showAsDropDown(anchor, x, y);
	}

	public static void showPopAtBotoom(Context context, View root,
			String jyhTile, String nomalTitle, String type,
			View.OnClickListener listener) {
		if (popup == null || ChooseShopCartPopUtil.context != context) {
			// The old window is hidden before rebuilding so it is not left on screen.
			hidPop();
			init(context);
		}
		setText(jyhTile, nomalTitle, type, listener);
		// Texts and listener are updated even while showing, so a visible popup takes new labels
		// without being shown twice.
		if (isShow()) {
			return;
		}
		popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	private static void setText(String jyhTile, String nomalTitle, String type,
			View.OnClickListener listener) {
		// A null title keeps the button's previous text.
		if (nomalTitle != null) {
			add2nomal.setText(nomalTitle);
		}
		if (jyhTile != null) {
			add2jyh.setText(jyhTile);
		}

		if ("fair".equals(type)) {
			titleView.setText("交易会支付方式选择");
		} else if ("group".equals(type)) {
			titleView.setText("团购支付方式选择");
		} else {
			titleView.setText(type);
		}
		// Tagging each button with type lets one shared listener tell which flow opened the popup;
		// a null listener keeps the old listener and tags.
		if (listener != null) {
			add2jyh.setOnClickListener(listener);
			add2nomal.setOnClickListener(listener);
			addcancel.setOnClickListener(listener);
			add2jyh.setTag(type);
			add2nomal.setTag(type);
			addcancel.setTag(type);
		}
	}

	public static boolean isShow() {
		return popup != null ? popup.isShowing() : false;
	}

	public static void hidPop() {
		if (isShow()) {
			try {
				popup.dismiss();
			} catch (Exception e) {

			}
		}
	}
}
