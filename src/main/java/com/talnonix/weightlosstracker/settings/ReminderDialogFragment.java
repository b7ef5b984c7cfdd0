/*
 * Shows a multi-choice dialog of weekdays for reminder notifications. onCreateDialog copies the
 * stored day codes into selectedFrequencies and ticks the matching rows. It wires
 * ReminderChoiceListener to edit that copy, ReminderSaveClickListener to store it, and
 * NoOpClickListener as the other handler. The listener taken from the host in onAttach is the one
 * the save handler calls onSettingsSaved on.
 */
package com.talnonix.weightlosstracker.settings;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.SettingsListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Fragmentul pentru remainder
 */

public class ReminderDialogFragment extends android.support.v4.app.s {
    /**
     * Working copy edited by ReminderChoiceListener, created as a fresh HashSet each time the
     * dialog is built, so unsaved ticks leave the stored set untouched.
     */
    Set selectedFrequencies;
    SettingsListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppPreferences appPreferencesRef = AppPreferences.getInstance(getActivity());
        selectedFrequencies = new HashSet(appPreferencesRef.getNotifFrequencies());

        android.support.v7.a.r dialogBuilder = new android.support.v7.a.r(getActivity());
        android.support.v7.a.r titledDialogBuilder = dialogBuilder.a(R.string.notif_title);

        // Seven rows, one per day: code "1" goes to the last row, and "2" to "7" go to rows 0 to
        // 5, matching ReminderChoiceListener. Codes outside "1" to "7" tick nothing.
        boolean[] checkedItems = new boolean[7];
        Set activeFrequencies = appPreferencesRef.getNotifFrequencies();

        // Elements are cast to String here, so a non-String entry in the stored set throws
        // ClassCastException.
        for (String frequency : (Set<String>) activeFrequencies) {
            switch (frequency) {
                case "1":
                    checkedItems[6] = true;
                    break;
                case "2":
                    checkedItems[0] = true;
                    break;
                case "3":
                    checkedItems[1] = true;
                    break;
                case "4":
                    checkedItems[2] = true;
                    break;
                case "5":
                    checkedItems[3] = true;
                    break;
                case "6":
                    checkedItems[4] = true;
                    break;
                case "7":
                    checkedItems[5] = true;
                    break;
            }
        }

        ReminderChoiceListener choiceListener = new ReminderChoiceListener(this);
        // elementele multi-choice ale dialogului: zilele, listener-ul si starea bifata
        titledDialogBuilder.a.s = titledDialogBuilder.a.a.getResources().getTextArray(R.array.notif_frequencies_strings);
        titledDialogBuilder.a.G = choiceListener;
        titledDialogBuilder.a.C = checkedItems;
        titledDialogBuilder.a.D = true;
        titledDialogBuilder.a(R.string.ok, new ReminderSaveClickListener(this)).a(new NoOpClickListener(this));
        return dialogBuilder.a();
    }

    public static ReminderDialogFragment newInstance() {
        return new ReminderDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement SettingsListener fails here with a ClassCastException
            // naming it.
            listener = (SettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners");
        }
    }
}
