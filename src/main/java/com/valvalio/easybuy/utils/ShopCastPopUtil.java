/*
 * Keeps one shared bottom popup in static fields, so every caller works on the same window. The
 * popup is built from a layout holding a count label and a buy button. Both showPopAtBotoom
 * methods rebuild it when none exists or when the caller passes a different Context. They then
 * refill the count, the button text and the click listener, and display the popup only if it is
 * not already showing, so a visible popup is updated in place.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;
import com.valvalio.gx.mapp.model.rsp.CG0030Response;

import java.util.List;

public class ShopCastPopUtil {
	/**
	 * Stays null until init runs, and the three-argument showPop does nothing while it is null.
	 */
	private static PopupWindow popup;
	private static TextView countText;
	private static Button buyBtn;
	/**
	 * The Context the popup was built with, compared by reference so that a different screen gets
	 * a fresh popup.
	 */
	private static Context context;
	
	private static void init(Context context){
		// Dismisses any popup still showing before the fields are replaced, so the old window is
		// not left on screen with nothing pointing to it.
		hidPop();
		ShopCastPopUtil.context = context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.shop_cast_pop_layout, null);
		countText = (TextView)v.findViewById(R.id.pop_size);
		buyBtn = (Button)v.findViewById(R.id.buy_now);
		
		popup = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup is neither focusable nor closed by outside touches, so the screen underneath
		// keeps receiving input while the bar stays up.
		popup.setFocusable(false);
		popup.setOutsideTouchable(false);
		popup.setAnimationStyle(R.style.PopupAnimation);
	}
	
	public static void showPop(View target, int rawX, int rawY){
		if(popup != null)
			popup.showAsDropDown(target, rawX, rawY);
	}

	public static void showPop(View target, int rawX, int rawY , Context context){
		if(popup == null)
			ShopCastPopUtil.init(context);
		
		try{
			popup.showAsDropDown(target, rawX, rawY);
		}catch(Exception e){
			LogUtil.e(e);
		}
	}
	
	public static void showPopAtBotoom(Context context,View target, List<CG0030Response.Product> products, boolean isBot ,OnClickListener l){
		if(popup == null || ShopCastPopUtil.context != context)
			ShopCastPopUtil.init(context);
		
		// Contents are set before the isShow check, so a call on a popup that is already showing
		// still refreshes the count and the button.
		setText(products , isBot , l);
		
		if(isShow())
			return;
		try{
			popup.showAtLocation(target, Gravity.BOTTOM, 0, 0);
		}catch(Exception e){
			LogUtil.e(e);
		}
	}
	
	public static void showPopAtBotoom2(Context context, View target, List<CG0018Response.Product> products, String text , OnClickListener l){
		if(popup == null || ShopCastPopUtil.context != context)
			ShopCastPopUtil.init(context);
		
		setText2(products , text ,l);
		
		if(isShow())
			return;
		try{
			popup.showAtLocation(target, Gravity.BOTTOM, 0, 0);
		}catch(Exception e){
			LogUtil.e(e);
		}
	}
	private static void setText(List<CG0030Response.Product> products, boolean isBot ,OnClickListener l){
		// The count is the full list size, checked or not, and an empty list shows 0.
		countText.setText(products.size() + "");
		// isBot picks the label: true shows "去结算" and false shows "去购物车".
		if(isBot){
			buyBtn.setText("去结算");
		}else{
			buyBtn.setText("去购物车");
		}
		buyBtn.setOnClickListener(l);
		
	}
	private static void setText2(List<CG0018Response.Product> products, String text ,OnClickListener l){
		// Counts only the checked products, so for three items with two checked the label reads 2.
		int sum = 0 ;
		for(CG0018Response.Product product : products){
			if(product.isCheck()){
				sum++;
				product.getPrice();
			}
		}
		
		countText.setText(sum + "");
		buyBtn.setText(text);
		buyBtn.setOnClickListener(l);
		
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
