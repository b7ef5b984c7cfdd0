/*
 * Drives the About and Help screens through the drawer as a user would and checks what they show
 * and send. About's version preference and its credits and changelog dialogs are read through the
 * shared JobsSupport helpers. Help's FAQ dialog is checked for the page its web view loads, and
 * the two mail entries for the chooser intent they start, which mail() unpacks. Owning an upgrade
 * switches the mail recipient.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.clickButton;
import static com.talnonix.weightlosstracker.JobsSupport.clickPreference;
import static com.talnonix.weightlosstracker.JobsSupport.freshProcess;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.shownDialog;
import static com.talnonix.weightlosstracker.JobsSupport.start;
import static com.talnonix.weightlosstracker.JobsSupport.textsOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceFragment;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J36 About (version, credits, changelog) and J37 Help (the FAQ page, the problem report and the
 * suggestion e-mails, to the support address, or the pro one once something is owned).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpJobsTest {

    /**
     * Rebuilt for each test by setUp after freshProcess, so no test sees another's screens or
     * dialogs.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        activity = start();
    }

    @Test
    public void aboutShowsVersionCreditsAndChangelog() {
        openDrawerItem(activity, R.id.drawer_about);
        PreferenceFragment about = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_container);
        // The About fragment sits in the main container, and its version summary is the same 1.0
        // that the problem report's body carries.
        assertEquals("1.0", about.findPreference("about_key_version").getSummary().toString());

        clickPreference(activity, "about_key_credits");
        Dialog credits = shownDialog();
        assertTrue(textsOf(credits).contains(activity.getString(R.string.credits)));
        clickButton(credits, DialogInterface.BUTTON_POSITIVE);
        assertFalse(credits.isShowing());

        clickPreference(activity, "about_key_changelog");
        Dialog changelog = shownDialog();
        String texts = textsOf(changelog);
        // The changelog dialog carries both its title string and the changelog text; texts is
        // passed as the message so a failure shows what was on screen.
        assertTrue(texts, texts.contains(activity.getString(R.string.pref_changelog)));
        assertTrue(texts, texts.contains(activity.getString(R.string.changelog)));
        // Leaving the screen with the dialog open closes it.
        activity.onBackPressed();
        activity.d().b();
        idle();
        assertFalse(changelog.isShowing());
    }

    @Test
    public void helpShowsFaqAndWritesProblemReportAndSuggestion() {
        openDrawerItem(activity, R.id.drawer_help);

        clickPreference(activity, "help_key_faq");
        Dialog faq = shownDialog();
        WebView page = (WebView) faq.findViewById(R.id.faq_wv);
        // The FAQ is a web view inside the dialog, loaded with the faq_path string resource as its
        // URL.
        assertEquals(activity.getString(R.string.faq_path), shadowOf(page).getLastLoadedUrl());
        clickButton(faq, DialogInterface.BUTTON_POSITIVE);
        assertFalse(faq.isShowing());

        clickPreference(activity, "help_key_problem");
        // mail() takes the chooser this click started, so each click must be followed by exactly
        // one mail() call to keep the started-activity queue in step.
        Intent report = mail();
        assertArrayEquals(new String[] {"support@mail.example"}, report.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.app_name) + ": Problem/bug report", report.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the version line, the device model line and one empty line; Build.MODEL is
        // whatever Robolectric reports, so the expectation reads it too.
        assertEquals("Version: 1.0\nModel: " + Build.MODEL + "\n\n", report.getStringExtra(Intent.EXTRA_TEXT));

        clickPreference(activity, "help_key_suggestion");
        Intent suggestion = mail();
        assertEquals(activity.getString(R.string.app_name) + ": Suggestion", suggestion.getStringExtra(Intent.EXTRA_SUBJECT));
        // The suggestion mail goes to the same support recipient as the report, with its own
        // subject.
        assertArrayEquals(new String[] {"support@mail.example"}, suggestion.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void ownersWriteToProSupport() {
        // Only a test's own call sets a purchase: the user owns the export upgrade.
        ((Range) activity.purchases.get("weighttracker_export")).checked = true;
        openDrawerItem(activity, R.id.drawer_help);

        clickPreference(activity, "help_key_suggestion");
        // With the purchase flag set, the recipient switches to the pro address.
        assertArrayEquals(new String[] {"support.pro@mail.example"}, mail().getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** The e-mail inside the chooser started last. */
    private Intent mail() {
        // getNextStartedActivity removes the intent from the queue, so a later call sees the next
        // launch.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.choose_email_client), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // message/rfc822 is the MIME type for e-mail messages, which narrows the chooser to mail
        // apps.
        assertEquals("message/rfc822", mail.getType());
        return mail;
    }
}
