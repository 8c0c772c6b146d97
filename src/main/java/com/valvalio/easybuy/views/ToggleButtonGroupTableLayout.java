/*
 * Table layout that treats every compound button inside it, at any depth, as one group with one
 * checked button. The buttons are collected again on each call in depth-first child order, so
 * indexes run row by row, left to right.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格排列的一组互斥按钮：各行（TableRow）里的按钮同属一组，一次只选中一个。
 */
public class ToggleButtonGroupTableLayout extends TableLayout {

	public ToggleButtonGroupTableLayout(Context context) {
		super(context);
	}

	public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 选中第 index 个按钮（按行、从左到右计数），其余取消
	 */
	public void setChecked(int index) {
		List<CompoundButton> buttons = getButtons();
		// Out-of-range indexes, negatives included, leave all buttons as they are.
		if (index >= 0 && index < buttons.size()) {
			setChecked(buttons.get(index));
		}
	}

	/**
	 * 选中 button，其余按钮取消选中
	 */
	public void setChecked(CompoundButton button) {
		for (CompoundButton b : getButtons()) {
			// A button that is not in the table, or null, unchecks them all.
			b.setChecked(b == button);
		}
	}

	private List<CompoundButton> getButtons() {
		List<CompoundButton> buttons = new ArrayList<CompoundButton>();
		collectButtons(this, buttons);
		return buttons;
	}

	private static void collectButtons(ViewGroup group, List<CompoundButton> buttons) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = group.getChildAt(i);
			if (child instanceof CompoundButton) {
				buttons.add((CompoundButton) child);
			} else if (child instanceof ViewGroup) {
				collectButtons((ViewGroup) child, buttons);
			}
		}
	}
}
