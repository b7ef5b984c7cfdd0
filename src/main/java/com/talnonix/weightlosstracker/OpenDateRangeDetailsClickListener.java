/*
 * Does the same as OpenDateRangeClickListener for the range details text, so tapping either line
 * opens a fresh DateRangeFragment shown under its canonical-name tag.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.app.Fragment;
import android.view.View;

final class OpenDateRangeDetailsClickListener implements View.OnClickListener {

    final FiltersDialogFragment fragment;

    OpenDateRangeDetailsClickListener(FiltersDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        android.support.v4.app.as ft = fragment.getFragmentManager().a();
        // A dialog left under that tag is found and given to ft first.
        Fragment prev = fragment.getFragmentManager().a(DateRangeFragment.class.getCanonicalName());
        if (prev != null) ft.a(prev);

        DateRangeFragment.newInstance().show(ft, DateRangeFragment.class.getCanonicalName());
    }
}
