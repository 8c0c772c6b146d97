/*
 * Combines a code input field with a "get code" button that runs a countdown. Pressing the button
 * only notifies OnVerifyListener. The caller must then report the request's outcome through
 * onGetVerifyCode, which either starts a 60-second countdown with the button disabled or
 * re-enables the button. The countdown end is stored as an elapsedRealtime deadline, so detaching
 * cancels the timer and reattaching resumes it with the remaining time.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvalio.easybuy.R;

public class SmsVerifyLayout extends LinearLayout implements View.OnClickListener {
	private static final String DEFAULT_PATTERN = "重新发送%s(s)";

	private OnVerifyListener onVerifyListener;

	private String textPattern;
	private EditText captchaEdit;
	private Button verifyCodeBtn;

	private CountDownTimer countDownTimer;
	/**
	 * Absolute deadline on the elapsedRealtime clock; 0 means no countdown is running.
	 */
	private long countDownEndTime;
	private long timeMillis = 60 * 1000;
	private long interval = 1000;

	public interface OnVerifyListener {
		void onVerifyButtonPressed();
	}

	public SmsVerifyLayout(Context context) {
		super(context);
		init();
	}

	public SmsVerifyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public SmsVerifyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		textPattern = DEFAULT_PATTERN;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated children directly to this layout, so the views looked up later are
		// direct descendants.
		layoutInflater.inflate(R.layout.sms_verify_layout, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		captchaEdit = (EditText) findViewById(R.id.verify_code);
		verifyCodeBtn = (Button) findViewById(R.id.btn_get_verify_code);
		verifyCodeBtn.setOnClickListener(this);
	}

	public void setOnVerifyListener(OnVerifyListener onVerifyListener) {
		this.onVerifyListener = onVerifyListener;
	}

	public void setCountDownTextPattern(String pattern) {
		textPattern = pattern;
	}

	public String getVerifyText() {
		return captchaEdit.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_verify_code:
			queryVerifyCode();
			break;

		default:
			break;
		}
	}

	private void queryVerifyCode() {
		if (onVerifyListener != null) {
			onVerifyListener.onVerifyButtonPressed();
		}
	}

	private void startCountDown() {
		stopCountDown();
		// The duration is the remaining time, not a full 60 s. For example, reattaching 20 s after
		// a start runs a timer of about 40 s.
		countDownTimer = new CountDownTimer(countDownEndTime - SystemClock.elapsedRealtime(), interval) {
			@Override
			public void onTick(long milliSeconds) {
				// Integer division floors the value, so 59,600 ms shows as 59 through the
				// pattern's %s.
				long seconds = milliSeconds / 1000;
				String text = String.format(textPattern, Long.toString(seconds));
				verifyCodeBtn.setText(text);
			}

			@Override
			public void onFinish() {
				// Clearing the deadline stops onAttachedToWindow from restarting a finished
				// countdown.
				countDownEndTime = 0;
				verifyCodeBtn.setText(R.string.get_verify_code);
				verifyCodeBtn.setEnabled(true);
			}
		};
		// The button stays disabled until onFinish or a failed request re-enables it.
		verifyCodeBtn.setEnabled(false);
		countDownTimer.start();
	}

	private void stopCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only a countdown that has not finished yet.
		if (countDownEndTime != 0) {
			startCountDown();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops ticks from updating the button while the view is off screen; the
		// deadline is kept for resuming.
		stopCountDown();
		super.onDetachedFromWindow();
	}

	public void onGetVerifyCode(boolean success) {
		if (success) {
			// Sets the deadline 60 s from now on the monotonic clock, which wall-clock changes do
			// not affect.
			countDownEndTime = SystemClock.elapsedRealtime() + timeMillis;
			startCountDown();
		} else {
			verifyCodeBtn.setEnabled(true);
		}
	}

}
