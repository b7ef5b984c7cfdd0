/*
 * Forwards a view click, together with the stored DayEntryFragment, to the static edit launcher,
 * in the same way SecondaryClickListener does.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

/**
 * Delegates the click to DayEntryFragment.launchDailyEntryEdit.
 */
final class PrimaryClickListener implements View.OnClickListener {
    final DayEntryFragment owner;

    PrimaryClickListener(DayEntryFragment dayEntryFragment) {
        owner = dayEntryFragment;
    }

    @Override
    public final void onClick(View v) {
        DayEntryFragment.launchDailyEntryEdit(owner);
    }
}
