/*
 * When its preference is clicked, opens an InfoDialog built with the "changelog" key and keeps the
 * created dialog in owner.secondDialog.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

final class ChangelogListener implements k {
    final AboutFragment owner;

    ChangelogListener(AboutFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        InfoDialog changelogDialog = new InfoDialog(preference.j, "changelog");
        owner.secondDialog = changelogDialog.create();
        owner.secondDialog.show();
        return true;
    }
}
