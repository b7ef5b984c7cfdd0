/*
 * Turns a tap on a calendar cell into a yyyy-MM-dd string and hands it to the host's showDay,
 * taking year and month from the fragment's calendar and the day from the cell text.
 */
package com.talnonix.weightlosstracker;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CalendarDayClickListener implements AdapterView.OnItemClickListener {

    private final CalendarFragment fragment;

    CalendarDayClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        //retrieve the calendar day date
        TextView calendarDate = (TextView) view.findViewById(R.id.calendar_item_date);
        // Cells with blank or missing date text are ignored.
        if (calendarDate != null && !calendarDate.getText().toString().trim().equals("")) {
            String date = calendarDate.getText().toString().trim();
            //format date
            date = date.length() == 1 ? "0" + date : date;
            String dateString = DateFormat.format("yyyy-MM", fragment.calendar) + "-" + date;
            fragment.callback.showDay(dateString);
        }
    }
}
