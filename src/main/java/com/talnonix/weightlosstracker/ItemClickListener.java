/*
 * Opens the day of a clicked search row by passing its label, the row's date string, to the
 * adapter's listener.showDay.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class ItemClickListener extends LabeledItemClickListener {

    final SearchResultsAdapter adapter;

    ItemClickListener(SearchResultsAdapter adapter, int position, String label) {
        super(position, label);
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.showDay(label);
    }
}
