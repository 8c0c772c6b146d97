/*
 * Tells whether the timestamp stored under a preference key falls on today's date in the default
 * time zone.
 */
package com.valvalio.easybuy.utils;

import java.util.Calendar;

public class CalendarUtil {

    public static boolean isPrefSameToday(String key) {
        boolean isSame = false;
        long lastDate = PrefUtility.getLong(key, 0);
        // A missing or zero value always gives false. Otherwise year and day of year are compared,
        // so a value stored at 23:59 yesterday, checked at 00:01 today, gives false.
        if (lastDate > 0) {
            Calendar oldCalendar = Calendar.getInstance();
            oldCalendar.setTimeInMillis(lastDate);

            Calendar currenCalendar = Calendar.getInstance();
            isSame = (oldCalendar.get(Calendar.YEAR) == currenCalendar.get(Calendar.YEAR)
                    && oldCalendar.get(Calendar.DAY_OF_YEAR) == currenCalendar.get(Calendar.DAY_OF_YEAR));
        }
        return isSame;
    }
}
