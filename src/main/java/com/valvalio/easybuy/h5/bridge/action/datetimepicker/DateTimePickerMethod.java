/*
 * Handles pickDateTime by chaining a date dialog into a time dialog, both seeded from the
 * request's data when it parses as epoch milliseconds. Every reply has success true: choosing a
 * time sends the full moment in milliseconds, cancelling the time dialog sends the chosen day
 * alone, and cancelling the date dialog sends an empty string. The subclasses reuse formatDate and
 * formatTime.
 */
package com.valvalio.easybuy.h5.bridge.action.datetimepicker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.PickerUtils;

import java.util.Calendar;

public class DateTimePickerMethod implements ModuleMethod {

    @Override
    public void exec(final Context context, HRequest h5Request,
                     final ActionCallback callback) {
        final String cbid = h5Request.getCbid();

        HRequest.Params params = h5Request.getParams();

        Calendar calendar = null;

        if (params != null) {

            String data = params.getData();
            //设置默认显示值
            try {
                long millis = Long.parseLong(data);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


        // Copied to a final local so the nested listeners can read it; the time dialog is seeded
        // with this original value, not with the day just picked.
        final Calendar date = calendar;
        PickerUtils.showDatePicker(context, date, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {
                final long dateText = formatDate(year, monthOfYear, dayOfMonth);

                PickerUtils.showTimePicker(context, date, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay,
                                          int minute) {
                        Calendar c = Calendar.getInstance();
                        // Calendar.set with five fields leaves seconds and milliseconds at the
                        // current clock values.
                        c.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                        // Sent as a long, like the cancel path's value from formatDate.
                        callback.callback(cbid, true, null, c.getTimeInMillis());
                    }
                }, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.callback(cbid, true, null, dateText);
                    }
                });
            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                callback.callback(cbid, true, null, "");
            }
        });
    }

    /**
     * Calendar.set(y, m, d) changes only the date fields, so the result keeps the current time of
     * day; m is zero-based, as DatePicker supplies it.
     */
    protected long formatDate(int y, int m, int d) {
        Calendar instance = Calendar.getInstance();
        instance.set(y, m, d);
        return instance.getTimeInMillis();
    }

    /**
     * Sets hour and minute on today's date; for 14 and 30 the result is today at 14:30 with the
     * current seconds and milliseconds.
     */
    protected long formatTime(int h, int m) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, h);
        instance.set(Calendar.MINUTE, m);
        return instance.getTimeInMillis();
    }

    @Override
    public String getMethodName() {
        return "pickDateTime";
    }

}
