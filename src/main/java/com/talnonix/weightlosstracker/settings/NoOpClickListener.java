/*
 * Dialog click handler whose onClick does nothing; ReminderDialogFragment hands it to its builder
 * after the OK handler, so that button saves nothing.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.DialogInterface;

/**
 * Listener care nu face nimic
 */

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final ReminderDialogFragment reminderFragment;

    NoOpClickListener(ReminderDialogFragment reminderFragment) {
        this.reminderFragment = reminderFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
