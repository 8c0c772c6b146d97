/*
 * Countdown display with six TextSwitcher digits for the hours, minutes and seconds left until a
 * target time, each digit changing with a fade. setLimtTimeStr parses the target and draws once.
 * The view has no timer of its own, so the caller must call updateTime repeatedly and can use
 * isEnd to know when the countdown has stopped.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 倒计时layout，显示剩余的时分秒
 * 
 */
public class TimeSwitchLayout extends LinearLayout {
	public static final String TAG = "SWITCH";

	/**
	 * Digit slots in display order: two hour digits, two minute digits, two second digits.
	 */
	private TextSwitcher num0, num1, num2, num3, num4, num5;
	private ViewSwitcher.ViewFactory factory;
	private ArrayList<String> timeData;

	/**
	 * Target time in epoch milliseconds; 0 means no time is set.
	 */
	private long limtDate;
	private boolean isEnd;
	private SimpleDateFormat dataFormat;

	public TimeSwitchLayout(Context context) {
		super(context);
	}

	public TimeSwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public TimeSwitchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		num0 = (TextSwitcher) findViewById(R.id.num0);
		num1 = (TextSwitcher) findViewById(R.id.num1);
		num2 = (TextSwitcher) findViewById(R.id.num2);
		num3 = (TextSwitcher) findViewById(R.id.num3);
		num4 = (TextSwitcher) findViewById(R.id.num4);
		num5 = (TextSwitcher) findViewById(R.id.num5);

		factory = new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				return View.inflate(getContext(), R.layout.switch_item_text,
						null);
			}
		};

		// Starts every digit at "0" so setText shows zeros before any time is computed.
		timeData = new ArrayList<String>(6);
		for (int i = 0; i < 6; i++) {
			timeData.add("0");
		}

		isEnd = false;

		initSwitch(num0);
		initSwitch(num1);
		initSwitch(num2);
		initSwitch(num3);
		initSwitch(num4);
		initSwitch(num5);

	}

	private void initSwitch(TextSwitcher num) {
		// One shared factory creates each switcher's child views from switch_item_text.
		num.setFactory(factory);
		// 设置渐隐渐现的动画效果
		Animation in = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_out);
		num.setInAnimation(in);
		num.setOutAnimation(out);
	}

	
	/**
	 * 设置时间
	 * 
	 * @param dateStr
	 *            yyyyMMdd HH:mm:ss
	 */
	public void setLimtTimeStr(String dateStr) {
		try {
			LogUtil.e("dateStr = " + dateStr);
			// Parsed in the device's default time zone. Input that does not match the pattern
			// throws and is handled below.
			dataFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
			limtDate = dataFormat.parse(dateStr).getTime();
			LogUtil.e("timeMill = " + limtDate);
			LogUtil.e("parseTime = " + dataFormat.format(new Date(limtDate)));
			LogUtil.e("currEntTime = " + dataFormat.format(new Date()));
			isEnd = false;
			updateTime();

		} catch (Exception e) {

			// On a parse failure the target is cleared and the display is not refreshed here.
			limtDate = 0;
			LogUtil.e("datestr = " + dateStr);
			LogUtil.e(e);
		}
	}

	/**
	 * 倒计时是否已结束
	 */
	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * 刷新时间
	 */
	public void updateTime() {
		// After the countdown ends, further calls are ignored until setLimtTimeStr is called
		// again.
		if (isEnd) {
			return;
		}

		if (limtDate == 0) {
			LogUtil.e("没有设置时间，显示为0");
			setText();
			return;
		}

		long timeLeft = limtDate - System.currentTimeMillis();
		// When time runs out, the digits built on the previous call are drawn again and the
		// countdown is marked ended.
		if (timeLeft <= 0) {
			setText();
			isEnd = true;
			return;
		}
		buildTimeLeft(timeLeft);
		setText();

	}

	private void setText() {
		num0.setText(timeData.get(0));
		num1.setText(timeData.get(1));
		num2.setText(timeData.get(2));
		num3.setText(timeData.get(3));
		num4.setText(timeData.get(4));
		num5.setText(timeData.get(5));
	}

	private void buildTimeLeft(long timeLeftInMills) {
		// hour is the total hours including days. For example, 3,725,000 ms gives 1 h, 2 min, 5 s,
		// shown as 01 02 05.
		long day = timeLeftInMills / (1000 * 60 * 60 * 24);
		int hour = (int) (timeLeftInMills / (1000 * 60 * 60));
		int minute = (int) ((timeLeftInMills % (1000 * 60 * 60)) / (1000 * 60));
		int seconds = (int) ((timeLeftInMills % (1000 * 60)) / (1000));

		// More than 99 hours cannot fit two digits, so the hour digits are held at 99. For
		// example, 5 days (120 h) shows 99.
		if (hour > 99) {
			timeData.set(0, 9 + "");
			timeData.set(1, 9 + "");
		} else {
			timeData.set(0, hour / 10 + "");
			timeData.set(1, hour % 10 + "");

		}
		timeData.set(2, minute / 10 + "");
		timeData.set(3, minute % 10 + "");
		timeData.set(4, seconds / 10 + "");
		timeData.set(5, seconds % 10 + "");
	}
}
