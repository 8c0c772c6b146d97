/*
 * A quantity stepper: minus and plus Buttons around an EditText, wired in onFinishInflate, so its
 * layout must contain num_edit, num_min and num_add. A button click goes through calNum, which
 * parses the text, steps it by one, applies a floor of 1, the product_max_length digit limit,
 * minNum and maxNum, and then writes the result back. The TextWatcher then parses the text again
 * into mCount and reports it to onNumChangeListener, so typed and stepped changes, as well as
 * setCount, all reach the listener through the text.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.ToastUtil;

public class NumEditLayout extends LinearLayout implements View.OnClickListener {
	private Button mMinBtn, mPlusBtn;
	private EditText mCountEdit;
	/**
	 * Mirror of the text, refreshed by the watcher, calNum and getCount.
	 */
	private int mCount;
	private onNumChangeListener onChangeListener;
	/**
	 * When true and minNum is unset, the minus button is disabled at counts of 1 or less.
	 */
	private boolean mWithStyle;
	/**
	 * -1 means no lower bound; the same holds for maxNum below.
	 */
	private int minNum = -1; // 最小数量
	private int maxNum = -1; // 最大数量
	private Context mContext;

	public NumEditLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public NumEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@SuppressLint("NewApi")
	public NumEditLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initCount();
	}

	private void initCount() {
		mCountEdit = (EditText) this.findViewById(R.id.num_edit);
		// Set before the watcher is attached, so this initial 1 neither notifies the listener nor
		// updates mCount.
		mCountEdit.setText("1");
		mMinBtn = (Button) this.findViewById(R.id.num_min);
		mMinBtn.setOnClickListener(this);
		mPlusBtn = (Button) this.findViewById(R.id.num_add);
		mPlusBtn.setOnClickListener(this);
		mCountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank text counts as 0; otherwise the untrimmed text is parsed.
				if (s != null && !"".equals(s.toString().trim())) {
					mCount = Integer.valueOf(s.toString());
				} else {
					mCount = 0;
				}
				if (mWithStyle && minNum == -1) { // 设置为最低数量时，不启用这里
					if (mCount <= 1) {
						mMinBtn.setEnabled(false);
					} else {
						mMinBtn.setEnabled(true);
					}
				}

				// 通知数量变化
				if (onChangeListener != null) {
					onChangeListener.onChange(mCount);
				}
			}

		});
		mCountEdit.clearFocus();
	}

	/**
	 * Needs onFinishInflate to have run; it doesn't refresh the minus button's enabled state until
	 * the next text change.
	 */
	public void setStyle() {
		this.mWithStyle = true;
		mPlusBtn.setText("+");
		mPlusBtn.setTextColor(getResources().getColor(R.color.white));
		mMinBtn.setText("-");
		mMinBtn.setBackgroundResource(R.drawable.white_minus_selector);
		mPlusBtn.setBackgroundResource(R.drawable.orange_seclector);
		mCountEdit.setBackgroundResource(R.drawable.orange_border);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.num_add:
			// 加
			String addStr = mCountEdit.getText().toString();
			calNum(addStr, true);
			break;
		case R.id.num_min:
			// 减
			String minStr = mCountEdit.getText().toString();
			calNum(minStr, false);
			break;
		}
	}

	public void setOnNumChangeListener(onNumChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/**
	 * Example: "5" with plus gives 6; "1" with minus gives 0, which is raised to 1. Empty text
	 * with plus writes "1"; with minus it writes "0" and leaves mCount as it was.
	 */
	private void calNum(String value, boolean isAdd) {
		String rValue = "";
		if ("".equals(value.trim())) {
			if (isAdd) {
				rValue = "1";
				mCount = 1;
			} else {
				rValue = "0";
			}
		} else {
			mCount = Integer.valueOf(value);
			if (isAdd) {
				mCount = mCount + 1;
			} else {
				mCount = mCount - 1;
			}
			if (mCount < 1) {
				mCount = 1;
			}
			rValue = String.valueOf(mCount);

			// 购买数量长度限制
			int maxLength = mContext.getResources().getInteger(
					R.integer.product_max_length);
			// If the limit were 3, plus on 999 gives 1000, four digits, so it falls back to 999.
			if (rValue.length() > maxLength) {
				mCount = mCount - 1;
				rValue = String.valueOf(mCount);
			}
		}
		// Bounds are checked min first, then max, so max wins when minNum exceeds maxNum; each
		// clamp shows a toast.
		if (minNum != -1) {
			if (mCount < minNum) {
				mCount = minNum;
				rValue = String.valueOf(mCount);
				ToastUtil.show(getContext(), "当前可选择数量不能小于" + minNum);
			}
		}
		if (maxNum != -1) {
			if (mCount > maxNum) {
				mCount = maxNum;
				rValue = String.valueOf(mCount);
				ToastUtil.show(getContext(), "当前可选择数量不能大于" + maxNum);
			}
		}
		// Triggers the TextWatcher, which notifies the listener; the cursor is moved to the end.
		mCountEdit.setText(rValue);
		mCountEdit.setSelection(mCountEdit.getText().length());
	}

	public int getCount() {
		// Reads the text again; empty or non-numeric text gives 0.
		try {
			mCount = Integer.valueOf(mCountEdit.getText().toString());
		} catch (NumberFormatException e) {
			mCount = 0;
		}
		return mCount;
	}

	public void setCount(Integer count) {
		this.mCount = count;
		mCountEdit.setText(count + "");
	}

	public void setMinNum(int minNum) {
		this.minNum = minNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	/**
	 * Applies the minus-button rule at once from the current mCount; unlike the watcher, it
	 * doesn't check minNum.
	 */
	public void setWithStyle(boolean withStyle) {
		this.mWithStyle = withStyle;
		if (mWithStyle) {
			if (mCount <= 1) {
				mMinBtn.setEnabled(false);
			} else {
				mMinBtn.setEnabled(true);
			}
		}
	}

	public void setNumEnabled(boolean enabled) {
		mMinBtn.setEnabled(enabled);
		mPlusBtn.setEnabled(enabled);
		mCountEdit.setEnabled(enabled);
	}

	public void showBtn(boolean show) {
		if (show) {
			mMinBtn.setVisibility(View.VISIBLE);
			mPlusBtn.setVisibility(View.VISIBLE);
		} else {
			mMinBtn.setVisibility(View.GONE);
			mPlusBtn.setVisibility(View.GONE);
		}
	}

	public void setEditClickListener(final OnClickListener listener) {
		if (listener != null) {
			// With a listener the edit box acts like a button: both clicks and gaining focus call
			// it, so the first tap, which only gives focus, also reaches the listener.
			mCountEdit.setCursorVisible(false);
			mCountEdit.setOnClickListener(listener);
			mCountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						listener.onClick(v);
					}
				}
			});
		}
	}

	public interface onNumChangeListener {
		void onChange(int count);
	}

}
