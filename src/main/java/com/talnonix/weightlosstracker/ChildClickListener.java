/*
 * Toggles a filter row's checkbox on click and, for rows in the first group, copies the new state
 * into the matching Attribute in the fragment's filters list, which ApplyFiltersClickListener
 * later saves.
 */
package com.talnonix.weightlosstracker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final FiltersDialogFragment fragment;

    ChildClickListener(FiltersDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CheckBox chk = (CheckBox) v.findViewById(R.id.filter_list_child_checkbox);
        chk.setChecked(!chk.isChecked());
        // Only group 0, the categories group, is backed by filters, so childPosition indexes that
        // list directly.
        if (groupPosition == 0) ((Attribute) fragment.filters.get(childPosition)).checked = chk.isChecked();
        // Returning false reports the click as not handled.
        return false;
    }
}
