/*
 * A Button subclass that adds no behaviour of its own; each of its three constructors passes its
 * arguments unchanged to the matching Button constructor.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 购物车等图标按钮（BadgeView 挂角标的目标）；行为与 Button 相同。
 */
public class XButton extends Button {

	public XButton(Context context) {
		super(context);
	}

	public XButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
