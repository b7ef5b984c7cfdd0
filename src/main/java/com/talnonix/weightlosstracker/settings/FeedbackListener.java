/*
 * Calls AppUtils.openStoreListing with the hosting activity and null each time its preference is
 * clicked, and returns true.
 */
package com.talnonix.weightlosstracker.settings;

import android.support.v7.preference.Preference;
import android.support.v7.preference.k;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class FeedbackListener implements k {
    final AboutFragment owner;

    FeedbackListener(AboutFragment owner) {
        this.owner = owner;
    }

    public boolean a(Preference preference) {
        AppUtils.openStoreListing(owner.getActivity(), null);
        return true;
    }
}
