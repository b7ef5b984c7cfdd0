/*
 * Passes a view click, with the stored DayEntryFragment, to the same static launcher that
 * PrimaryClickListener uses.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    final DayEntryFragment owner;

    SecondaryClickListener(DayEntryFragment dayEntryFragment) {
        owner = dayEntryFragment;
    }

    @Override
    public final void onClick(View v) {
        DayEntryFragment.launchDailyEntryEdit(owner);
    }
}
