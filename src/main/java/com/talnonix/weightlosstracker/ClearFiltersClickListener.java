/*
 * Resets every filter preference to its empty state: no categories, the date_none range, fixed
 * wide start and end dates and the filters-selected flag off. It then unchecks each loaded
 * Attribute and tells the listener.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ClearFiltersClickListener implements DialogInterface.OnClickListener {

    final FiltersDialogFragment fragment;

    ClearFiltersClickListener(FiltersDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.prefs.setCategories("");
        fragment.prefs.setDateRange(R.id.date_none);
        fragment.prefs.setStartDate("1950-01-01");
        fragment.prefs.setEndDate("2099-12-31");
        fragment.prefs.setFiltersSelected(false);
        // Unchecking the shared list keeps the dialog's checkboxes in line with the cleared
        // preferences; null entries are skipped.
        for (Attribute attribute : (ArrayList<Attribute>) fragment.filters) {
            if (attribute != null) attribute.checked = false;
        }
        fragment.listener.onFiltersChanged();
    }
}
