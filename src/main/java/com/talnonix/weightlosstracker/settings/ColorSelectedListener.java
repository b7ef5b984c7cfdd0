/*
 * Saves the color chosen in the picker as the background color preference.
 */
package com.talnonix.weightlosstracker.settings;

import com.talnonix.weightlosstracker.AppPreferences;

final class ColorSelectedListener implements com.a.a.a.a_2 {
    final ShowColorPickerListener owner;

    ColorSelectedListener(ShowColorPickerListener owner) {
        this.owner = owner;
    }

    public void a(int color) {
        AppPreferences appPreferences = AppPreferences.getInstance(owner.owner.getActivity());
        // Written through the shared editor and committed at once, so the value is persisted
        // before the callback returns.
        appPreferences.editor.putInt("settings_key_background_color", color);
        appPreferences.editor.commit();
    }
}
