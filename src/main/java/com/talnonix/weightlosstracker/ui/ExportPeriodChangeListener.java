/*
 * Checks a new export period before it is accepted. A period above 1 without one of four purchases
 * shows the upgrade question and returns false, so the preference keeps its old value. Period 1,
 * or any purchase, returns true and the change is saved.
 */
package com.talnonix.weightlosstracker.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.Preference;

import com.talnonix.weightlosstracker.MainActivity;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;

final class ExportPeriodChangeListener implements Preference.OnPreferenceChangeListener {
    final ExportFragment fragment;

    ExportPeriodChangeListener(ExportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a(Object newValue) {
        // Values are the string keys built in ExportFragment (1, a year, or 9999), so every year
        // and show-all count as paid choices.
        int period = Integer.valueOf((String) newValue);
        if (period > 1 && !((MainActivity) fragment.getActivity())
                .hasAnyPurchase(new String[]{"weighttracker_trial",
                        "weighttracker_export",
                        "weighttracker_package1",
                        "weighttracker_package2"})) {
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().a();
            Fragment prev = fragment.getFragmentManager().a(QuestionDialogFragment.class.getCanonicalName());
            if (prev != null) {
                fragmentTransaction.a(prev);
            }

            QuestionDialogFragment dialogFragment = QuestionDialogFragment.newInstance(fragment.getString(R.string.export_html),
                    fragment.getString(R.string.upgrade_warning_message), 2);
            dialogFragment.show(fragmentTransaction, QuestionDialogFragment.class.getCanonicalName());
            // Returning false rejects the change, so the list keeps its previous value.
            return false;
        }
        return true;
    }
}
