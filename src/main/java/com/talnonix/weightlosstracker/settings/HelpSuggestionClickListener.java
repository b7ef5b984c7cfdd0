/*
 * Builds a SEND intent addressed to the fragment's supportEmail, with the subject appName plus ":
 * Suggestion" and the rfc822 mime type, and starts a chooser titled chooserTitle.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.Intent;
import android.support.v7.preference.Preference;

import org.acra.ACRA;

/**
 * Listener for the suggestion e-mail; like the problem report, without the device details.
 */
final class HelpSuggestionClickListener implements android.support.v7.preference.k {
    final HelpFragment helpFragment;

    HelpSuggestionClickListener(HelpFragment helpFragment) {
        this.helpFragment = helpFragment;
    }

    @Override
    public final boolean a(Preference preference) {
        String subject = helpFragment.appName + ": Suggestion";
        // Returns true once the chooser is started; if building or starting it throws, the
        // exception goes to ACRA's error reporter and false is returned.
        try {
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{helpFragment.supportEmail});
            emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
            emailIntent.setType("message/rfc822");
            helpFragment.startActivity(Intent.createChooser(emailIntent, helpFragment.chooserTitle));
            return true;
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }

        return false;
    }
}
