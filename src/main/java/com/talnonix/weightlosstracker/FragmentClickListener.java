package com.talnonix.weightlosstracker;

import android.view.View;

/**
 * Click handler that asks the owning fragment to open the photo this holder carries.
 */
final class FragmentClickListener extends PlaceholderClickListener {

    FragmentClickListener(DayEntryFragment fragment, PhotoEntry holder) {
        super(holder);
        this.fragment = fragment;
    }

    final DayEntryFragment fragment;

    @Override
    public final void onClick(View v) {
        // Goes through the static helper so the viewer uses this fragment's state, not the
        // view's.
        DayEntryFragment.openPhoto(fragment, holder);
    }
}
