/*
 * Date helpers working in the device's default time zone: a month-day label from a millisecond
 * timestamp, and a calendar-day comparison of two timestamps.
 */
package com.dalrorex.core.api.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 月日,例如 "0517"
     */
    public static String getMMDD(long ms) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("MMdd", Locale.US).format(new Date(ms));
    }

    /**
     * 两个时间戳是否为本地时区的同一天
     */
    public static boolean isSameDay(long ms1, long ms2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(ms1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(ms2);
        // Compares calendar fields, not elapsed time: 23:59 and 00:01 of the next day give false
        // though two minutes apart, while 00:00 and 23:59 of one day give true.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
