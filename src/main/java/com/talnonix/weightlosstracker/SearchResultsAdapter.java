/*
 * Feeds the search result list from a Cursor of weight entries. reloadCursor queries
 * DatabaseHelper with the date range, text search, categories and order saved in AppPreferences,
 * swaps the cursor in and closes the old one; until it runs, the cursor is null and the count is
 * 0. Each bound row shows the date, the weight in kg or lb, the change from the previous entry
 * with a colored icon, and any notes, and routes taps through ReminderListener.
 */
package com.talnonix.weightlosstracker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.support.v7.widget.ee;
import android.support.v7.widget.fc;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnonix.weightlosstracker.listeners.ReminderListener;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class SearchResultsAdapter extends ee {

    private Context context;
    private AppPreferences prefs;
    private Locale locale;
    private Cursor cursor;
    ReminderListener listener;

    @Override
    public final fc a(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_item, parent, false);
        return new SearchItemViewHolder(view);
    }

    @Override
    public final void a(final fc viewHolder, int position) {
        SearchItemViewHolder holder = (SearchItemViewHolder) viewHolder;
        // A position the cursor can't reach means the count and the cursor disagree, so binding
        // stops with an exception instead of showing another row's data.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        int dateIndex = cursor.getColumnIndex("date");
        int weightIndex = cursor.getColumnIndex("weight");
        int notesIndex = cursor.getColumnIndex("description");
        final String date = cursor.getString(dateIndex);
        // The row's date string becomes the click label that ItemClickListener passes to showDay.
        holder.row.setOnClickListener(new ItemClickListener(this, position, date));

        Calendar parsedDate = DateUtils.parseDate(date, "yyyy-MM-dd");
        String month = new SimpleDateFormat("MMM", locale).format(parsedDate.getTimeInMillis());
        int day = parsedDate.get(Calendar.DAY_OF_MONTH);
        String styledDate =
                "<b>" +
                        "<big>" +
                        "<font color='" +
                        AppUtils.getThemeColor(context, R.attr.darkColor) +
                        "'>" +
                        day +
                        "</font>" +
                        "</big>" +
                        " " +
                        "<font color='#333333'>" +
                        month +
                        "</font>" +
                        "</b>";
        String defaultDate =
                "" +
                        day +
                        " " +
                        month;
        // If Html.fromHtml throws IndexOutOfBoundsException, the plain day and month text is shown
        // instead.
        try {
            holder.dateText.setText(Html.fromHtml(styledDate));
        } catch (IndexOutOfBoundsException ignore) {
            holder.dateText.setText(defaultDate);
        }
        // The raw stored weight is kept for the difference calls below; only the displayed value
        // is converted or rounded.
        float weight = cursor.getFloat(weightIndex);
        String units = context.getResources().getString(R.string.kg);
        float value;
        // Conversion runs when isImperial() is true and labels the result lb; otherwise the stored
        // value is rounded to one decimal and shown in kg.
        if (prefs.isImperial()) {
            value = AppUtils.kgToLb(weight);
            units = context.getResources().getString(R.string.lb);
        } else {
            value = AppUtils.roundTo(weight, 1);
        }
        String formatted = String.valueOf(value) + units;
        holder.weightText.setText(formatted);

        // The row is compared with the entry before its date (column 0); with no entry, the
        // row shows no variation text and no icon.
        DailyEntry entry = DatabaseHelper.getInstance(context).getRateBefore(cursor.getString(0));
        if (entry != null) {
            CharSequence result = AppUtils.formatDifference(weight, entry.weight, prefs.isImperial(), 1, false, false);
            holder.variationText.setText(result);

            float diff = AppUtils.weightDifference(weight, entry.weight, prefs.isImperial(), 1);

            // The sign picks the icon: a diff of 0.4 gives the red up arrow, -0.4 the green down
            // arrow, and exactly 0 the blue handle.
            if (diff > 0) {
                holder.weightVariationIcon.setImageResource(R.drawable.ic_arrow_upward_36);
                holder.weightVariationIcon.setColorFilter(android.support.v4.b.a_2.b(context, R.color.RedMain), PorterDuff.Mode.SRC_ATOP);
            } else if (diff < 0) {
                holder.weightVariationIcon.setImageResource(R.drawable.ic_arrow_downward_36);
                holder.weightVariationIcon.setColorFilter(android.support.v4.b.a_2.b(context, R.color.GreenMain), PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.weightVariationIcon.setImageResource(R.drawable.ic_drag_handle_36);
                holder.weightVariationIcon.setColorFilter(android.support.v4.b.a_2.b(context, R.color.BlueMain), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            // Both are cleared so that a holder bound earlier for another entry shows no stale
            // variation.
            holder.variationText.setText("");
            holder.weightVariationIcon.setImageDrawable(null);
        }

        String notes = cursor.getString(notesIndex);
        // Empty notes hide the text view entirely rather than leave a blank line.
        if (notes.length() > 0) {
            holder.notesText.setText(notes);
            holder.notesText.setVisibility(View.VISIBLE);
        } else {
            holder.notesText.setVisibility(View.GONE);
        }
        holder.actionsButton.setOnClickListener(new ItemMenuClickListener(context, notes, holder.d(), date));
    }

    /**
     * The context must implement ReminderListener; the locale for month names comes from the saved
     * language.
     */
    public SearchResultsAdapter(Context context) {
        try {
            this.listener = (ReminderListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
        this.context = context;
        prefs = AppPreferences.getInstance(context);
        locale = AppUtils.parseLocale(prefs.getLanguage());
    }

    @Override
    public final int a() {
        // Reports 0 rows while no cursor is loaded.
        return cursor != null ? cursor.getCount() : 0;
    }


    public final void reloadCursor() {
        Cursor old = null;
        // Category keys are stored comma-joined, so "2,5" becomes the array [2, 5] for the query;
        // text search falls back to an empty string when unset.
        Cursor newCursor = DatabaseHelper.getInstance(context).queryRates(
                prefs.getStartDate(),
                prefs.getEndDate(),
                prefs.prefs.getString("textsearch", ""),
                prefs.getCategories().split(","),
                prefs.getSearchOrder()
        );
        // When the query returns the same cursor, nothing changes. A null result clears the
        // cursor, so the count falls to 0 without the notify call.
        if (cursor != newCursor) {
            old = cursor;
            cursor = newCursor;
            if (newCursor != null) {
                // notify the adapter's observers of the new data
                d.b();
            }
        }
        // The old cursor is closed only after the swap, so the adapter never holds a closed
        // cursor.
        if (old != null) {
            old.close();
        }
    }
}
