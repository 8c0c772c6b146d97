/*
 * Shows one shared full-screen popup, centred on the screen, that closes when its content is
 * tapped anywhere. The popup lives in static fields. showPopAtBotoom rebuilds it when none exists
 * or the Context changes, and it returns without showing again while the popup is already visible.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvalio.easybuy.R;

public class ShowCasePopUtil {
	private static PopupWindow popup;
	private static Context context;
	
	private static void init(Context context){
		ShowCasePopUtil.context = context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.show_case_pop_layout, null);
		// The layout fills the whole screen, so a tap anywhere on it dismisses the popup.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidPop();
			}
		});
		popup = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popup.setFocusable(false);
		popup.setOutsideTouchable(false);
		popup.setAnimationStyle(R.style.PopupAnimation);
	}
	
	public static void showPop(View target, int rawX, int rawY){
		if(popup != null){
			try{
				popup.showAsDropDown(target, rawX, rawY);
			}catch(Exception e){
				LogUtil.e(e);
			}
		}
	}

	public static void showPop(View target, int rawX, int rawY , Context context){
		if(popup == null)
			ShowCasePopUtil.init(context);
		
		try{
			popup.showAsDropDown(target, rawX, rawY);
		}catch(Exception e){
			LogUtil.e(e);
		}
	}
	
	public static void showPopAtBotoom(Context context, View target){
		// init here does not dismiss first, so the old popup is hidden before it is replaced,
		// which keeps it from staying on screen unreferenced.
		if(popup == null || ShowCasePopUtil.context != context){
			hidPop();
			ShowCasePopUtil.init(context);
		}
		
		
		if(isShow())
			return;
		try{
			popup.showAtLocation(target, Gravity.CENTER, 0, 0);
		}catch(Exception e){
			LogUtil.e(e);
		}
	}
	
	
	public static boolean isShow(){
		if(popup != null)
			return popup.isShowing();
		return false;
	}
	
	public static void hidPop(){
		if(isShow()){
			try{
				popup.dismiss();
			}catch(Exception e){
				LogUtil.e(e);
			}
		}
	}
}
