/*
 * Handles clicks on the list background preference. When the host MainActivity reports any of four
 * purchases, it opens BackgroundDialogFragment for type 2. Otherwise it shows the upgrade question
 * with type 2. In both branches, a fragment found under the dialog's tag is passed to the
 * transaction first.
 */
package com.talnonix.weightlosstracker.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.Preference;

import com.talnonix.weightlosstracker.MainActivity;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;

final class ListBackgroundClickListener implements Preference.OnPreferenceClickListener {
    final BackgroundsFragment fragment;

    ListBackgroundClickListener(BackgroundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        MainActivity atyHost = (MainActivity) fragment.getActivity();
        if (atyHost.hasAnyPurchase(new String[]{"weighttracker_trial",
                "weighttracker_customization",
                "weighttracker_package1",
                "weighttracker_package2"})) {
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().a();
            // The same canonical class name serves as the lookup key here and as the tag in show
            // below, so an earlier dialog of this kind is found.
            Fragment prev = fragment.getFragmentManager().a(BackgroundDialogFragment.class.getCanonicalName());
            if (prev != null) {
                fragmentTransaction.a(prev);
            }

            // Type 2 stands for the list background; day, month and lock use 0, 1 and 3.
            BackgroundDialogFragment dialogFragment = BackgroundDialogFragment.newInstance(2);
            dialogFragment.show(fragmentTransaction, BackgroundDialogFragment.class.getCanonicalName());
        } else {
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().a();
            Fragment prev = fragment.getFragmentManager().a(QuestionDialogFragment.class.getCanonicalName());
            if (prev != null) {
                fragmentTransaction.a(prev);
            }

            // This type 2 is the question dialog's own code, the one that opens the features list
            // on OK, and is separate from the background type above.
            QuestionDialogFragment dialogFragment = QuestionDialogFragment.newInstance(fragment.getString(R.string.upgrade_customization),
                    fragment.getString(R.string.upgrade_warning_message), 2);
            dialogFragment.show(fragmentTransaction, QuestionDialogFragment.class.getCanonicalName());
        }
        // True in both branches, so the click counts as handled.
        return true;
    }
}
