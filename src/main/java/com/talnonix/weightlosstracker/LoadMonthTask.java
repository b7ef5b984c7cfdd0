/*
 * Fills the fragment's dayTexts with the weight text of each day that has an entry in the viewed
 * month, then points the adapter at it. Each weight is shown in pounds when the settings are
 * imperial, otherwise rounded to one decimal, and followed by its difference from the previous
 * entry when getRateBefore finds one.
 */
package com.talnonix.weightlosstracker;

import android.database.Cursor;
import android.text.TextUtils;

import com.talnonix.weightlosstracker.utils.AppUtils;

import java.util.Calendar;

final class LoadMonthTask implements Runnable {

    private final CalendarFragment fragment;

    LoadMonthTask(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        fragment.dayTexts.clear();

        String year = Integer.toString(fragment.calendar.get(Calendar.YEAR));
        String month = Integer.toString(fragment.calendar.get(Calendar.MONTH) + 1);
        month = month.length() < 2 ? "0" + month : month;

        String firstDayMonth = year + "-" + month + "-01";
        // Day 31 closes the range for every month, e.g. February 2024 asks for 2024-02-01 to
        // 2024-02-31.
        String lastDayMonth = year + "-" + month + "-31";

        Cursor cursor = DatabaseHelper.getInstance(fragment.getActivity()).queryRates(firstDayMonth, lastDayMonth, null, null, "ASC");
        if (cursor.moveToFirst()) {
            do {
                float weight = cursor.getFloat(2);
                float roundWeight = fragment.settings.isImperial() ? AppUtils.kgToLb(weight) : AppUtils.roundTo(weight, 1);
                String date = cursor.getString(1);
                // The last two characters of the date give the day key, e.g. 2024-02-09 gives 9.
                int position = Integer.valueOf(date.substring(date.length() - 2));

                //add the difference text
                DailyEntry reference = DatabaseHelper.getInstance(fragment.getActivity()).getRateBefore(date);

                CharSequence weightValue = String.valueOf(roundWeight);
                if (reference != null) {
                    CharSequence difference = AppUtils.formatDifference(weight, reference.weight, fragment.settings.isImperial(), 1, true, false);
                    //append the difference to the weight
                    weightValue = TextUtils.concat(weightValue, difference);
                }

                fragment.dayTexts.put(position, weightValue);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The adapter shares this SparseArray, so the clear() at the start also empties what it
        // shows until this point.
        fragment.adapter.weights = fragment.dayTexts;
        fragment.adapter.notifyDataSetChanged();
    }
}
