/*
 * Handles pickTime with a single time dialog, seeded from the request's data when it parses as
 * epoch milliseconds. Choosing a time replies, via formatTime, with today's date at that hour and
 * minute in milliseconds; cancelling replies with success true and an empty string.
 */
package com.valvalio.easybuy.h5.bridge.action.datetimepicker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.PickerUtils;

import java.util.Calendar;

public class TimePickerMethod extends DateTimePickerMethod {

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
                // Null or non-numeric data throws NumberFormatException here, leaving calendar
                // null so the dialog gets no seed value.
                long millis = Long.parseLong(data);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


        PickerUtils.showTimePicker(context, calendar, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay,
                                  int minute) {
                // The result is dated today, not on the day in the seed value, because formatTime
                // starts from the current calendar.
                long timeText = formatTime(hourOfDay, minute);
                callback.callback(cbid, true, null, timeText);
            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                callback.callback(cbid, true, null, "");
            }
        });
    }

    @Override
    public String getMethodName() {
        return "alert";
    }

}
