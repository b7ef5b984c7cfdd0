/*
 * Opens the date range dialog from the filter dialog's range title. Any DateRangeFragment under
 * its canonical-name tag is found and passed to ft before a new one is shown with that tag.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.app.Fragment;
import android.view.View;

final class OpenDateRangeClickListener implements View.OnClickListener {

    OpenDateRangeClickListener(FiltersDialogFragment fragment) {
        this.fragment = fragment;
    }

    final FiltersDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        android.support.v4.app.as ft = fragment.getFragmentManager().a();
        Fragment prev = fragment.getFragmentManager().a(DateRangeFragment.class.getCanonicalName());
        if (prev != null) ft.a(prev);

        DateRangeFragment.newInstance().show(ft, DateRangeFragment.class.getCanonicalName());
    }
}
