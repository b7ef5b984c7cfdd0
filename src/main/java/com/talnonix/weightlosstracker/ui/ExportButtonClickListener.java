/*
 * Click handler for the export floating button. A period and photo count of at most 1 each, or any
 * of four purchases, leads to startExport(false), which asks for confirmation first. Otherwise the
 * upgrade question is shown and both preferences are given "1".
 */
package com.talnonix.weightlosstracker.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talnonix.weightlosstracker.MainActivity;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;

final class ExportButtonClickListener implements View.OnClickListener {
    final ExportFragment fragment;

    ExportButtonClickListener(ExportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Integer.valueOf throws NumberFormatException if a stored value is not numeric.
        int period = Integer.valueOf(fragment.periodPref.i);
        int photos = Integer.valueOf(fragment.photoNumberPref.i);
        // && binds tighter than ||, so the free path needs both values at most 1. Period 1 with
        // photos 2 therefore needs a purchase, and so does any year or show-all (9999).
        if (period <= 1 && photos <= 1 || ((MainActivity) fragment.getActivity())
                .hasAnyPurchase(new String[]{"weighttracker_trial",
                        "weighttracker_export",
                        "weighttracker_package1",
                        "weighttracker_package2"})) {
            fragment.startExport(false);
        } else {
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().a();
            Fragment prev = fragment.getFragmentManager().a(QuestionDialogFragment.class.getCanonicalName());
            if (prev != null) {
                fragmentTransaction.a(prev);
            }

            QuestionDialogFragment dialogFragment = QuestionDialogFragment.newInstance(fragment.getString(R.string.export_html),
                    fragment.getString(R.string.upgrade_warning_message), 2);
            dialogFragment.show(fragmentTransaction, QuestionDialogFragment.class.getCanonicalName());
            // Both preferences get "1", the value that passes the free check above.
            fragment.periodPref.a("1");
            fragment.photoNumberPref.a("1");
        }
    }
}
