package com.valvalio.easybuy.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

/**
 * 日期、时间选择框
 */
public class PickerUtils {

	/**
	 * 显示日期选择框
	 *
	 * @param calendar 初始日期，为 null 时用今天
	 * @param listener 选定日期
	 * @param cancelListener 取消（返回键或点外部）
	 */
	public static void showDatePicker(Context context, Calendar calendar,
			DatePickerDialog.OnDateSetListener listener, DialogInterface.OnCancelListener cancelListener) {
		Calendar c = calendar != null ? calendar : Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(context, listener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}

	/**
	 * 显示时间选择框（24 小时制）
	 *
	 * @param calendar 初始时间，为 null 时用当前时间
	 * @param listener 选定时间
	 * @param cancelListener 取消（返回键或点外部）
	 */
	public static void showTimePicker(Context context, Calendar calendar,
			TimePickerDialog.OnTimeSetListener listener, DialogInterface.OnCancelListener cancelListener) {
		Calendar c = calendar != null ? calendar : Calendar.getInstance();
		TimePickerDialog dialog = new TimePickerDialog(context, listener, c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), true);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}
}
