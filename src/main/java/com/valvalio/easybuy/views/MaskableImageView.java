/*
 * Gives an image view press feedback: while the view is pressed, its picture is tinted by a
 * translucent black color filter, and the filter is removed again on release.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时盖一层半透明黑色蒙版的ImageView，作为可点击图片的按压反馈。
 */
public class MaskableImageView extends ImageView {

	/**
	 * Alpha 0x55 out of 0xFF is about a third opaque, so the picture stays visible under the tint.
	 */
	private static final int MASK_COLOR = Color.argb(0x55, 0, 0, 0);

	private boolean mMasked;

	public MaskableImageView(Context context) {
		super(context);
	}

	public MaskableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		boolean pressed = isPressed();
		// This runs on every drawable-state change, so the filter is only changed when the pressed
		// state actually flips.
		if (pressed == mMasked) {
			return;
		}
		mMasked = pressed;
		if (pressed) {
			setColorFilter(MASK_COLOR, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
