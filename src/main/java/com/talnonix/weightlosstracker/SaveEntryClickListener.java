/*
 * Saves the entry on demand, then has the activity reload the day pages and calls c() on the
 * fragment manager.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class SaveEntryClickListener implements View.OnClickListener {
    final RateEditionFragment fragment;

    SaveEntryClickListener(RateEditionFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(View v) {
        // Cleared before the save so onPause does not write the same entry a second time.
        fragment.autoSave = false;
        fragment.saveEntry();

        fragment.rateListener.reloadDayPages(fragment.modified);
        // toggleKeyboard is called with false on the notes field.
        com.talnonix.weightlosstracker.utils.AppUtils.toggleKeyboard(fragment.notesEdit, false);
        fragment.getFragmentManager().c();
    }
}
