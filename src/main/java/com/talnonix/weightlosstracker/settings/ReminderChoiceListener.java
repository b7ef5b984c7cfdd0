/*
 * Keeps ReminderDialogFragment's working set of reminder days in step with the checkboxes of its
 * multi-choice list. Checking row which adds that row's day code to selectedFrequencies, and
 * unchecking removes it. Nothing is stored until ReminderSaveClickListener writes the set.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.DialogInterface;

/**
 * Click listener pentru alegere reminder
 */

final class ReminderChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ReminderDialogFragment reminderFragment;

    ReminderChoiceListener(ReminderDialogFragment reminderFragment) {
        this.reminderFragment = reminderFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            // Rows 0 to 5 map to codes "2" to "7" and row 6 to "1", the reverse of the mapping in
            // ReminderDialogFragment.onCreateDialog. SettingsFragment uses the codes as
            // getShortWeekdays indexes, so row 0 is Monday and row 6 Sunday. Rows outside 0 to 6
            // change nothing.
            switch (which) {
                case 0:
                    reminderFragment.selectedFrequencies.add("2");
                    break;
                case 1:
                    reminderFragment.selectedFrequencies.add("3");
                    break;
                case 2:
                    reminderFragment.selectedFrequencies.add("4");
                    break;
                case 3:
                    reminderFragment.selectedFrequencies.add("5");
                    break;
                case 4:
                    reminderFragment.selectedFrequencies.add("6");
                    break;
                case 5:
                    reminderFragment.selectedFrequencies.add("7");
                    break;
                case 6:
                    reminderFragment.selectedFrequencies.add("1");
                    break;
            }
        } else {
            // Removing a code that is not in the set leaves it unchanged, and adding one already
            // present does not duplicate it, since the field is a Set.
            switch (which) {
                case 0:
                    reminderFragment.selectedFrequencies.remove("2");
                    break;
                case 1:
                    reminderFragment.selectedFrequencies.remove("3");
                    break;
                case 2:
                    reminderFragment.selectedFrequencies.remove("4");
                    break;
                case 3:
                    reminderFragment.selectedFrequencies.remove("5");
                    break;
                case 4:
                    reminderFragment.selectedFrequencies.remove("6");
                    break;
                case 5:
                    reminderFragment.selectedFrequencies.remove("7");
                    break;
                case 6:
                    reminderFragment.selectedFrequencies.remove("1");
                    break;
            }
        }
    }
}
