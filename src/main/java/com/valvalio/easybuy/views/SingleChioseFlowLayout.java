/*
 * Flow layout with a helper that checks one compound-button child and unchecks all the others.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

/**
 * 单选的流式布局：子View是RadioButton等可选按钮，setChecked 选中其中一个并取消其余的。
 */
public class SingleChioseFlowLayout extends FlowLayout {

	public SingleChioseFlowLayout(Context context) {
		super(context);
	}

	public SingleChioseFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleChioseFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 选中 button，其余按钮取消选中
	 */
	public void setChecked(CompoundButton button) {
		// Only direct children are considered; buttons nested inside other groups are left
		// unchanged. Passing null, or a button that is not a direct child, unchecks every direct
		// button.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof CompoundButton) {
				((CompoundButton) child).setChecked(child == button);
			}
		}
	}
}
