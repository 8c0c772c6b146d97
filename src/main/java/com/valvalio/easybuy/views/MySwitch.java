/*
 * A Switch with the stock constructors and one extra getter, getChecked, which returns isChecked()
 * unchanged.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关控件：点击或拖动切换，状态变化时通知 OnCheckedChangeListener（回调里的 buttonView 就是本控件）。
 */
public class MySwitch extends Switch {

	public MySwitch(Context context) {
		super(context);
	}

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 同 isChecked() */
	public boolean getChecked() {
		return isChecked();
	}
}
