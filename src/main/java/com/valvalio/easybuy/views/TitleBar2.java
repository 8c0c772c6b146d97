/*
 * Extends the title bar with a segmented group of two radio buttons that can take the place of the
 * title text, for example to switch a cart header between a left/right choice and a plain count
 * title. The child views are looked up in onFinishInflate, so the listener and display methods
 * work only after inflation has finished.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.valvalio.easybuy.R;

public class TitleBar2 extends TitleBar {
	protected SegmentedRadioGroup radioGroup;
	protected RadioButton leftBtn;
	protected RadioButton rightBtn;

	public TitleBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBar2(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		radioGroup = (SegmentedRadioGroup) findViewById(R.id.radio_group);
		leftBtn = (RadioButton) findViewById(R.id.left_btn);
		rightBtn = (RadioButton) findViewById(R.id.right_btn);
	}

	/**
	 * 用来监听左右按钮的选中事件
	 * 
	 * @param listener
	 *            选中事件的监听
	 */
	public void setRadioBtnOnCheckListener(
			CompoundButton.OnCheckedChangeListener listener) {
		leftBtn.setOnCheckedChangeListener(listener);
		rightBtn.setOnCheckedChangeListener(listener);
	}

	public void showRadioGroup(boolean isShow) {
		if (isShow) {
			radioGroup.setVisibility(View.VISIBLE);
			// The radio group and the inherited title text are shown one at a time, never
			// together.
			mTitleTextView.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.GONE);
			mTitleTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With showFair, the buttons are shown and cartType 0 checks the left one, while any other
	 * value checks the right one; the checked button is tagged NO and the other YES. Otherwise the
	 * plain title shows the count, so a count of 3 gives 我的购物车(3).
	 */
	public void setCartTitle(boolean showFair, int cartType, int count) {
		if (showFair) {
			showRadioGroup(true);
			if (cartType == 0) {
				leftBtn.setTag("NO");
				rightBtn.setTag("YES");
				leftBtn.setChecked(true);
			} else {
				rightBtn.setTag("NO");
				leftBtn.setTag("YES");
				rightBtn.setChecked(true);
			}
		} else {
			showRadioGroup(false);
			setTitle("我的购物车("+ count +")");
		}
	}
}
