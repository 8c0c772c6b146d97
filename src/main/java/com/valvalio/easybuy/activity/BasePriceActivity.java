/*
 * Restyles the inherited title bar each time a layout resource is set: gradient background, white
 * return arrow, white left-aligned title, and the right button replaced by an inflated layout
 * whose logo text view shows a drawable scaled to that view's layout height.
 */
package com.valvalio.easybuy.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.valvalio.easybuy.R;

public class BasePriceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setContentView(int resId) {
		super.setContentView(resId);
		
		// Runs after the superclass has set the layout, so every call to setContentView(int)
		// re-applies this styling.
		setCustomTitleView();
	}
	protected void setCustomTitleView() {
		Resources res = getResources();
		
		mTitleBar.setBackgroundResource(R.drawable.shape_bg_titlebar_gradient);
		
		mTitleBar.getLeftButtonView().setImageResource(R.drawable.ic_return_arrow_w);
		
		TextView titleView = mTitleBar.getTitleView();
		titleView.setTextColor(res.getColor(R.color.white));
		titleView.setGravity(Gravity.LEFT);
		
		TextView rightView = mTitleBar.getRightButtonView();
		// The stock right button is removed so the inflated layout, attached straight into the
		// title bar, takes its place.
		mTitleBar.removeView(rightView);
		
		getLayoutInflater().inflate(R.layout.title_bar_quotation_right_layout, mTitleBar, true);
		TextView logoTxt = (TextView) mTitleBar.findViewById(R.id.logo);
		
		// scale the logo to the view height, keeping its aspect ratio
		Drawable drawable = res.getDrawable(R.drawable.title_logo);
		int dh = drawable.getIntrinsicHeight();
		int dw = drawable.getIntrinsicWidth();
		
		LayoutParams params = logoTxt.getLayoutParams();
		int height = params.height;
		// Width keeps the drawable's aspect ratio at the fixed layout height; for example, a
		// 200x100 intrinsic logo and a height of 40 give a width of 200 * (40 / 100) = 80.
		int width = (int) (dw * ((float)height / dh));
		drawable.setBounds(0, 0, width, height);
		logoTxt.setCompoundDrawables(drawable, null, null, null);
	}
	
}
