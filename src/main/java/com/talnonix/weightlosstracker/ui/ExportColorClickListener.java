/*
 * Opens a color picker dialog seeded with the stored export main color. OK is handled by
 * ExportColorListener and Cancel by DialogCancelListener, and both receive this listener.
 */
package com.talnonix.weightlosstracker.ui;

import android.support.v7.preference.Preference;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

final class ExportColorClickListener implements Preference.OnPreferenceClickListener {
    final ExportFragment fragment;

    ExportColorClickListener(ExportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final com.a.a.a.b_2 dialog = com.a.a.a.b_2.a(fragment.getActivity());
        dialog.b = false;
        dialog.c = false;
        dialog.a(AppPreferences.getInstance(fragment.getActivity()).getExportMainColor())
                .b(com.a.a.f.a)
                .a()
                .a(fragment.getString(R.string.ok), new ExportColorListener(this))
                .a(fragment.getString(R.string.cancel), new DialogCancelListener(this))
                .b().show();

        // Returns true so the preference click counts as handled.
        return true;
    }
}
