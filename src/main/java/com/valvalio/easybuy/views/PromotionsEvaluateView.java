/*
 * Shows a product's rating and review count, or hides itself entirely when the count is negative.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvalio.easybuy.R;

/**
 * 商品评论
 * 
 */
public class PromotionsEvaluateView extends LinearLayout {

	private RatingBar ratBar;

	public PromotionsEvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PromotionsEvaluateView(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public PromotionsEvaluateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param level
	 *            几星
	 * @param number
	 *            0表示无评论
	 */
	public void initView(int level, int number, OnClickListener l) {
		// The child views must already exist, so call this after the layout has been inflated.
		ratBar = (RatingBar) findViewById(R.id.ratingBar1);
		if (number < 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			ratBar.setProgress(level);
			// Disabled so the bar only displays the rating and cannot be changed by touch.
			ratBar.setEnabled(false);
			((TextView) findViewById(R.id.eval_text)).setText("(已有" + number
					+ "人评价)");
			// Only a nonzero count makes the review area clickable, so with 0 reviews the listener
			// is not attached.
			if (number != 0) {
				findViewById(R.id.eval_layout).setOnClickListener(l);
			}
		}

	}

}
