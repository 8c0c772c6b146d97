/*
 * Shows the rating section of a product recommendation page. initView hides the view when the
 * count is negative, and otherwise fills the rating bar and the review count text. Two helpers
 * build styled TextViews and a TableRow for dynamically created content.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.easybuy.R;

import java.util.List;
import java.util.Map;

/**
 * 商品推介信息页view
 * 
 */
public class PromotionsView extends LinearLayout {

	private RatingBar ratBar;

	public PromotionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PromotionsView(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public PromotionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initView(List<Map<String, String>> list, int level, int number,
			boolean tem, OnClickListener l) {
		// Requires that the children were already inflated. A negative number hides the whole
		// view, while 0 shows it without a click listener.
		ratBar = (RatingBar) findViewById(R.id.ratingBar1);
		if (number < 0) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);

			ratBar.setProgress(level);

			ratBar.setEnabled(false);
			((TextView) findViewById(R.id.eval_text)).setText("(已有" + number
					+ "人评价)");
			if (number != 0) {
				findViewById(R.id.eval_layout).setOnClickListener(l);
			}
		}

	}

	/**
	 * Builds a white-text badge on the red shape background with 5px padding and the small text
	 * size.
	 */
	private TextView getImageTextView(String text) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setText(text);
		textView.setBackgroundResource(R.drawable.shape_red);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.small_textsize));
		textView.setPadding(5, 5, 5, 5);
		return textView;
	}

	private TableRow getTableRow() {
		TableRow tableRow = new TableRow(getContext());
		return tableRow;
	}

	/**
	 * TextColor is a color resource id. The text wraps to at most two lines with a 20px left
	 * inset.
	 */
	private TextView getTextView(int TextColor, String text) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(getResources().getColor(TextColor));
		textView.setText(text);
		textView.setMaxLines(2);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.small_textsize));
		textView.setPadding(20, 0, 0, 0);
		return textView;
	}

}
