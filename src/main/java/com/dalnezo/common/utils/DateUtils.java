/*
 * Converts between Date and text with SimpleDateFormat in the device's default locale, building a
 * new formatter on each call.
 */
package com.dalnezo.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getTodayDate() {
        // Year, month and day, zero-padded and joined by dashes; SDKUtils.setAppOpenCount stores
        // this as the last open date.
        return date2Str(new Date(), "yyyy-MM-dd");
    }

    public static String date2Str(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Throws ParseException when str does not match format.
     */
    public static Date str2Date(String str, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
    }
}
