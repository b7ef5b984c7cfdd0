/*
 * Supplies a month grid for a calendar view. buildDays turns the month into an array of cell
 * labels, blank for the lead-in cells before day one. getView draws each cell with its day number,
 * today's highlight and any text stored in weights for that day. The constructor moves the passed
 * Calendar to the first of its month, which changes the caller's object.
 */
package com.talnonix.weightlosstracker;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnonix.weightlosstracker.utils.AppUtils;

import java.util.Calendar;

public final class CalendarAdapter extends BaseAdapter
{
    private Context context;
    private String[] days;
    private Calendar month;
    private Calendar today;
    /**
     * Maps day-of-month numbers to the text shown under that day; buildDays clears it, so entries
     * have to be added after each rebuild.
     */
    SparseArray weights;

    public CalendarAdapter( Context context, Calendar month )
    {
        this.context = context;
        this.today = Calendar.getInstance();
        this.month = month;
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        weights = new SparseArray();
        buildDays();
    }

    @Override
    public final int getCount() { return days.length; }

    @Override
    public final Object getItem( int position ) { return null; }

    @Override
    public final long getItemId( int position ) { return 0; }

    @Override
    public final View getView( int position, View convertView, ViewGroup parent )
    {
        RelativeLayout item;

        if ( convertView == null )
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = (RelativeLayout) inflater.inflate(R.layout.calendar_item, parent, false);
        }
        else
        {
            item = (RelativeLayout) convertView;
        }

        TextView dayView = (TextView) item.findViewById(R.id.calendar_item_date);
        TextView weightView = (TextView) item.findViewById(R.id.calendar_item_weight);

        // Blank lead-in cells get a transparent background and dated cells get the separator
        // drawable; each branch sets the background because a recycled view may still carry
        // another cell's look.
        if ( days[position].equals("") )
        {
            item.setBackgroundColor(android.support.v4.b.a_2.b(context, R.color.transparent));
            weightView.setText("");
        }
        else
        {
            // setBackground exists only from API 16 (JELLY_BEAN), so older releases use the
            // deprecated setBackgroundDrawable.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN )
            {
                //noinspection deprecation
                item.setBackgroundDrawable(android.support.v4.b.a_2.a(context, R.drawable.calendar_item_separator));
            }
            else
            {
                item.setBackground(android.support.v4.b.a_2.a(context, R.drawable.calendar_item_separator));
            }

            // Mark current date
            if ( month.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                 month.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                 days[position].equals("" + today.get(Calendar.DAY_OF_MONTH)) )
            {
                // Setting a color replaces the separator drawable set just above, so today's cell
                // shows only the theme's lightColor.
                item.setBackgroundColor(AppUtils.getThemeColor(context, R.attr.lightColor));
            }

            item.setAlpha(1.0f);
        }

        dayView.setText(" " + days[position]);

        // Blank cells keep day 0, so the weights lookup uses key 0 for them; otherwise the label
        // is parsed back into its day number.
        int day = 0;
        if ( days[position].length() > 0 )
        {
            day = Integer.valueOf(days[position]);
        }

        CharSequence weight = null;
        if ( weights != null && weights.get(day) != null )
        {
            weight = (CharSequence) weights.get(day);
        }

        if ( weight != null )
        {
            weightView.setText(weight);
        }
        else
        {
            weightView.setText("");
        }

        return item;
    }

    public final void buildDays()
    {
        weights.clear();

        Calendar mapCalendar = (Calendar) month.clone();

        mapCalendar.set(Calendar.DAY_OF_MONTH, 1);

        int currentWeekDay = mapCalendar.get(Calendar.DAY_OF_WEEK);
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);

        // DAY_OF_WEEK counts Sunday as 1, so the grid starts on Sunday and day one needs
        // currentWeekDay - 1 blank cells before it. For a 30-day month starting on a Tuesday (3):
        // 30 + 3 - 1 = 32 cells, indices 0 and 1 blank, index 2 is "1" and index 31 is "30". No
        // cells are added after the last day.
        int monthLength = daysInMonth + currentWeekDay - 1;
        days = new String[monthLength];

        int dayNumber = 1;
        int i = 0;
        for ( String day : days )
        {
            if ( i < currentWeekDay - 1 )
            {
                days[i] = "";
            }
            else
            {
                day = String.valueOf(dayNumber);
                ++dayNumber;
                days[i] = day;
            }

            ++i;
        }
    }
}
