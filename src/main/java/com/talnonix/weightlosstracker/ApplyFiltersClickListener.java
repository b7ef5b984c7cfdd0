package com.talnonix.weightlosstracker;

import android.content.DialogInterface;

import com.talnonix.weightlosstracker.utils.AppUtils;

/**
 * Saves the selected filters to the preferences and notifies the listener.
 *
 */
final class ApplyFiltersClickListener implements DialogInterface.OnClickListener {

    final FiltersDialogFragment fragment;

    ApplyFiltersClickListener(FiltersDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Filters count as set when any category or a date range other than none is chosen.
        String selectedCategories = AppUtils.joinSelectedKeys(fragment.filters);
        fragment.prefs.setCategories(selectedCategories);
        // The date fields hold the values read in onCreate, or the range chosen since.
        fragment.prefs.setDateRange(fragment.dateRangeId);
        fragment.prefs.setStartDate(fragment.startDate);
        fragment.prefs.setEndDate(fragment.endDate);
        if (selectedCategories.length() > 0 || fragment.dateRangeId != R.id.date_none) {
            fragment.prefs.setFiltersSelected(true);
        } else {
            fragment.prefs.setFiltersSelected(false);
        }
        fragment.listener.onFiltersChanged();
    }
}
