package com.talnonix.weightlosstracker.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a new photo saves it. Tapping the selected photo again clears the background and
 * unchecks it.
 */
final class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    final BackgroundDialogFragment fragment;

    BackgroundItemClickListener(BackgroundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.selectedPosition != position) {
            fragment.saveBackground(position);
            fragment.selectedPosition = position;
        } else {
            fragment.clearBackground();
            // allow clearing selection
            fragment.backgroundGrid.clearChoices();
            fragment.backgroundGrid.requestLayout();
            // Nothing is selected now, so a third tap on the same photo saves it again.
            fragment.selectedPosition = -1;
        }
    }
}
