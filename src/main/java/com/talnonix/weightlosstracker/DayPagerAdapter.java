/*
 * Supplies one DayEntryFragment per position and a styled label per position, where each position
 * maps to a day counted from a base date. The count comes from PageCache.dayCount, and position
 * baseOffset stands for baseDate itself.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.ar;
import android.text.Html;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DayPagerAdapter extends ar {

    public DayPagerAdapter(ad fm, int offset, Calendar date, int color, Locale language) {
        super(fm);
        baseOffset = offset;
        // Cloned so later changes to the caller's Calendar don't shift the labels.
        baseDate = (Calendar) date.clone();
        highlightColor = color;
        locale = language;
    }

    private int highlightColor;
    private Locale locale;
    private final int baseOffset;
    private final Calendar baseDate;

    @Override
    public final Fragment a(int position) {
        return DayEntryFragment.newInstance(position);
    }

    @Override
    public final int c() {
        return PageCache.dayCount;
    }

    @Override
    public final int d() {
        return -2;
    }

    @Override
    public final CharSequence b(int position) {
        // Works on a clone so baseDate stays fixed; with baseOffset 100, position 98 gives the day
        // two before baseDate.
        Calendar date = (Calendar) baseDate.clone();
        date.add(Calendar.DAY_OF_MONTH, position - baseOffset);

        int year = date.get(Calendar.YEAR);
        String weekDay = new SimpleDateFormat("EEEE", locale).format(date.getTimeInMillis());
        String month = new SimpleDateFormat("MMM", locale).format(date.getTimeInMillis());
        // Weekday and day number are big and bold, the day in highlightColor; month and year are
        // small and bold, with both names in the adapter's locale.
        return Html.fromHtml(
                "<big><b>" +
                        weekDay +
                        "</b></big>" +
                        " " +
                        "<big><b><font color='" +
                        highlightColor +
                        "'>" +
                        date.get(Calendar.DAY_OF_MONTH) +
                        "</font></b></big>" +
                        " " +
                        "<small><b>" +
                        month +
                        "</b></small>" +
                        " " +
                        "<small><b>" +
                        year +
                        "</b></small>"
        );
    }
}
