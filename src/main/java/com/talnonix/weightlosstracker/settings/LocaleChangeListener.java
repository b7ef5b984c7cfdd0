/*
 * Applies a newly chosen locale code to the settings fragment's resources.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.res.Configuration;
import android.support.v7.preference.j;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class LocaleChangeListener implements j {
    final SettingsFragment owner;

    LocaleChangeListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public boolean a(Object newValue) {
        // Null or non-String values skip the update but still return true.
        if (!(newValue == null || !(newValue instanceof String))) {
            String localeCode = (String) newValue;
            // A fresh Configuration carries only the parsed locale into updateConfiguration.
            Configuration config = new Configuration();
            config.locale = AppUtils.parseLocale(localeCode);
            owner.getResources().updateConfiguration(config, null);
        }
        return true;
    }
}
