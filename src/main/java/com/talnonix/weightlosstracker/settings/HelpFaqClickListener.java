/*
 * Opens the FAQ dialog when its preference is clicked. It builds a transaction from the help
 * fragment's manager and passes any fragment already tagged with the FaqDialogFragment class name
 * to that transaction. It then shows a new FaqDialogFragment under the same tag.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;

/**
 * Listener pentru faq din help
 */

final class HelpFaqClickListener implements android.support.v7.preference.k {
    final HelpFragment helpFragment;

    HelpFaqClickListener(HelpFragment helpFragment) {
        this.helpFragment = helpFragment;
    }

    @Override
    public final boolean a(Preference preference) {
        android.support.v4.app.as transaction = helpFragment.getFragmentManager().a();
        Fragment fragment = helpFragment.getFragmentManager().a(FaqDialogFragment.class.getCanonicalName());
        if (fragment != null) {
            transaction.a(fragment);
        }
        FaqDialogFragment dialog = FaqDialogFragment.newInstance();
        dialog.show(transaction, FaqDialogFragment.class.getCanonicalName());
        return true;
    }
}
