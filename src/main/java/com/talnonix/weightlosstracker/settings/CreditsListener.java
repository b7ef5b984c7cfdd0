/*
 * When its preference is clicked, opens an InfoDialog built with the "credits" key and keeps the
 * created dialog in owner.dialog.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

final class CreditsListener implements k {
    final AboutFragment owner;

    CreditsListener(AboutFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        InfoDialog creditsDialog = new InfoDialog(preference.j, "credits");
        owner.dialog = creditsDialog.create();
        owner.dialog.show();
        return true;
    }
}
