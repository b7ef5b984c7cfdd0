/*
 * Checks a new preference value, which must arrive as a String holding an integer. Values of 1 or
 * less are accepted. Higher ones are accepted only when MainActivity reports any of the four
 * listed SKUs; otherwise ExportFragment.onExportNotPurchased runs and false is returned.
 */
package com.talnonix.weightlosstracker.ui;

import com.talnonix.weightlosstracker.MainActivity;

final class PreferenceValueListener implements android.support.v7.preference.j {

    final ExportFragment preferencesFragment;

    PreferenceValueListener(ExportFragment preferencesFragment) {
        super();

        this.preferencesFragment = preferencesFragment;
    }

    @Override
    public final boolean a(Object obj) {

        boolean flag = true;
        // For example, "2" goes to the purchase check, while a non-numeric string throws
        // NumberFormatException and a non-String throws ClassCastException.
        if (Integer.valueOf((String) obj).intValue() > 1) {
            flag = ((MainActivity) preferencesFragment.getActivity()).hasAnyPurchase(
                    new String[]{"weighttracker_trial", "weighttracker_export", "weighttracker_package1", "weighttracker_package2"});

            if (flag) {
                flag = true;
            } else {
                ExportFragment.onExportNotPurchased(preferencesFragment);
                flag = false;
            }
        }
        return flag;
    }

}
