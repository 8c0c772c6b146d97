/*
 * Handles pickDate with a single date dialog, seeded from the request's data field when it holds
 * epoch milliseconds. It replies with the chosen day in milliseconds, or with an empty string on
 * cancel, reusing formatDate from DateTimePickerMethod.
 */
package com.valvalio.easybuy.h5.bridge.action.datetimepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.PickerUtils;

import java.util.Calendar;

public class DatePickerMethod extends DateTimePickerMethod {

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
                // Long.parseLong throws NumberFormatException for null or non-numeric data, so the
                // calendar stays null and the dialog gets no seed value.
                long millis = Long.parseLong(data);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


        PickerUtils.showDatePicker(context, calendar, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                // The month arrives zero-based from DatePicker, which is the scheme Calendar.set
                // inside formatDate expects.
                long dateText = formatDate(y, m, d);
                callback.callback(cbid, true, null, dateText);

            }
        }, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel still reports success true, so the page can tell it apart only by the
                // empty data.
                callback.callback(cbid, true, null, "");
            }
        });
    }

    @Override
    public String getMethodName() {
        return "pickDate";
    }

}
