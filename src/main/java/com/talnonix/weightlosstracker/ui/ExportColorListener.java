/*
 * Stores the int passed to the single callback method under the export main color key in
 * AppPreferences, reaching the activity through the wrapped listener's fragment and committing the
 * editor right away.
 */
package com.talnonix.weightlosstracker.ui;

import com.talnonix.weightlosstracker.AppPreferences;

final class ExportColorListener implements com.a.a.a.a_2 {

    final ExportColorClickListener exportFragment;

    ExportColorListener(ExportColorClickListener exportFragment) {
        super();

        this.exportFragment = exportFragment;
    }

    @Override
    public final void a(int color) {
        AppPreferences appPreferences = AppPreferences.getInstance(exportFragment.fragment.getActivity());
        appPreferences.editor.putInt("key_export_main_color", color);
        appPreferences.editor.commit();
    }
}
