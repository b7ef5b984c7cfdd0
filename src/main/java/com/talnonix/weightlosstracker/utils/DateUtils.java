/*
 * Converts between Calendar values and text with SimpleDateFormat in the English locale, so month
 * and day names do not follow the device language. Parse and format failures go to ACRA's error
 * reporter instead of being thrown.
 */
package com.talnonix.weightlosstracker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.acra.ACRA;

public final class DateUtils {

    public static Calendar parseDate(String dateString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        Calendar c = Calendar.getInstance();

        try {
            Date date = sdf.parse(dateString);
            c.setTime(date);
        } catch (ParseException e) {
            ACRA.getErrorReporter().handleException(e);
            // A string that does not match the format yields the current time, not null, so
            // callers cannot tell a parse failure from today's date.
            c = Calendar.getInstance();
        }

        return c;
    }

    public static String formatDate(Calendar date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        String formattedDate = "";
        try {
            formattedDate = sdf.format(date.getTimeInMillis());
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }

        return formattedDate;
    }

}
