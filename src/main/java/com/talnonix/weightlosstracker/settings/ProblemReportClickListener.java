/*
 * Opens an email chooser for a bug report when its help preference is clicked. The message goes to
 * the HelpFragment's current supportEmail, with a subject built from its appName and a body
 * holding the app version and device model. Any failure to launch is reported to ACRA.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.preference.Preference;

import com.talnonix.weightlosstracker.R;

import org.acra.ACRA;

/**
 * Listener pentru problem report
 */

final class ProblemReportClickListener implements android.support.v7.preference.k {
    final HelpFragment helpFragment;

    ProblemReportClickListener(HelpFragment helpFragment) {
        this.helpFragment =helpFragment;
    }

    @Override
    public final boolean a(Preference preference) {
        String subject = helpFragment.appName + ": Problem/bug report";
        String OSInfo = Build.MODEL;
        String appVersion = helpFragment.getResources().getString(R.string.unknown);
        try {
            appVersion = helpFragment.getActivity().getPackageManager().getPackageInfo(helpFragment.getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ACRA.getErrorReporter().handleException(e);
        }
        // With version V and model M, the body reads "Version: V", a newline, "Model: M" and two
        // newlines; the version falls back to the unknown string if the package lookup fails.
        String appInfo = "Version: " + appVersion + '\n';
        String body = appInfo + "Model: " + OSInfo + "\n\n";
        try {
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{helpFragment.supportEmail});
            emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
            emailIntent.putExtra("android.intent.extra.TEXT", body);
            emailIntent.setType("message/rfc822");
            helpFragment.startActivity(Intent.createChooser(emailIntent, helpFragment.chooserTitle));
            // Returns true only after the chooser was started; any exception from building or
            // launching it is reported and yields false.
            return true;
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }

        return false;
    }
}
