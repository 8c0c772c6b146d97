/*
 * Radio group laid out horizontally. Both constructors set this after the super call, so a
 * vertical orientation given in XML is overridden.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 标题栏里左右两段的单选按钮组（TitleBar2）：默认横向排列，一次只选中一段。
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
}
