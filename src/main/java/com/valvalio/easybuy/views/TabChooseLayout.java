/*
 * Sort bar for a search result list with four buttons whose shared click handler tracks one
 * selected button. In arrow mode, clicking a new button marks it orange with a down arrow, and
 * clicking the same button again flips between up and down arrows. The previous selection is reset
 * to grey. Without arrows only the text color moves. Each click then reports the selected button
 * and the current direction to the listener.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.Density;

/**
 * 搜索商品列表筛选
 * 
 */
public class TabChooseLayout extends LinearLayout implements View.OnClickListener {

	private Button mBtn_comprehensive, mBtn_new, mBtn_num, mBtn_price, mSelect;

	private OnItemClickListener mClickListener;

	/**
	 * Sort direction of the selected button; true shows the up arrow.
	 */
	private boolean mIsUp;

	/**
	 * Whether buttons show direction arrows; set through setShowUp.
	 */
	private boolean isShowUp = true;

	public interface OnItemClickListener {
		void onItemClick(View view, boolean isUp);
	}

	public TabChooseLayout(Context context) {
		super(context);

	}

	public TabChooseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These four ids must be present in the inflated layout; they are the only buttons wired
		// to onClick.
		mBtn_comprehensive = (Button) findViewById(R.id.btn_comprehensive);
		mBtn_new = (Button) findViewById(R.id.btn_new);
		mBtn_price = (Button) findViewById(R.id.btn_price);
		mBtn_num = (Button) findViewById(R.id.btn_num);

		mBtn_comprehensive.setOnClickListener(this);
		mBtn_new.setOnClickListener(this);
		mBtn_price.setOnClickListener(this);
		mBtn_num.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (isShowUp) {
			if (mSelect != null) {
				// Restores the previously selected button to the grey text and black arrow look.
				mSelect.setBackgroundResource(R.drawable.heand_item_bg);
				mSelect.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getContext().getResources().getDrawable(
								R.drawable.arrow_black), null);
				mSelect.setPadding(Density.of(20), 0, Density.of(20), 0);
				mSelect.setTextColor(getContext().getResources().getColor(
						R.color.black_666666));
			}

			Button btn = (Button) view;
			btn.setBackgroundResource(R.drawable.heand_item_bg);
			// Selecting another button starts in the down direction, while re-clicking the
			// selected one toggles it. For example, price, price, new gives false, true, false.
			if (mSelect != view) {
				mIsUp = false;
			} else {
				mIsUp = !mIsUp;
			}
			if (mIsUp) {
				btn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getContext().getResources().getDrawable(
								R.drawable.arrow_orange_up), null);
			} else {
				btn.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getContext().getResources().getDrawable(
								R.drawable.arrow_orange), null);
			}
			btn.setPadding(Density.of(20), 0, Density.of(20), 0);
			btn.setTextColor(getContext().getResources().getColor(
					R.color.orange_ff7700));
			mSelect = btn;

		} else {
			// Without arrows mIsUp is not changed, so the listener receives whatever direction it
			// held last.
			if (mSelect != null) {
				mSelect.setPadding(Density.of(20), 0, Density.of(20), 0);
				mSelect.setTextColor(getContext().getResources().getColor(
						R.color.black_666666));
			}
			Button btn = (Button) view;
			btn.setPadding(Density.of(20), 0, Density.of(20), 0);
			btn.setTextColor(getContext().getResources().getColor(
					R.color.orange_ff7700));
			mSelect = btn;
		}

		// The listener receives the button just clicked, because mSelect has already been updated.
		if (mClickListener != null)
			mClickListener.onItemClick(mSelect, mIsUp);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mClickListener = l;
	}

	public void setShowUp(boolean isShowup) {
		// Must run after onFinishInflate, since it uses the button fields. Passing true does not
		// restore the removed arrows; the next click sets them again.
		isShowUp = isShowup;
		if (!isShowUp) {
			mBtn_comprehensive
					.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							null);
			mBtn_new.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			mBtn_price.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			mBtn_num.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
	}
}
