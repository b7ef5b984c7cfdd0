package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.clickPreference;
import static com.talnonix.weightlosstracker.JobsSupport.freshProcess;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.shownDialog;
import static com.talnonix.weightlosstracker.JobsSupport.start;
import static com.talnonix.weightlosstracker.JobsSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J33 recommend the app (the share chooser), J34 rate it (the prompt after some launches, and
 * About's entry), J35 more apps (the offer wall), each from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the state freshProcess leaves and keeps the preferences it
        // returns, for the configurations_changed flag below.
        prefs = freshProcess();
    }

    @Test
    public void recommendSharesInvitationThroughChooser() {
        MainActivity activity = start();
        openDrawerItem(activity, R.id.drawer_recommend);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.recommend_to_friend), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The share intent travels inside the chooser as EXTRA_INTENT, so its action, type and
        // extras are read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.recommend_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the assertion message, so a failure shows what was actually sent.
        assertTrue(text, text.contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void ratingIsOfferedAfterLaunchesAndDaysAndFromAbout() {
        // The rater keeps its own preferences file; these key names must match the ones the rater
        // reads.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Four days back: 4 * 24 * 3600 * 1000 = 345,600,000 ms, computed as a long through the
        // final 1000L.
        rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch",
                System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();

        // The sixth launch is not enough; a rotation's restart is not a launch.
        start().finish();
        assertNull(shownDialog());
        // With this flag set the next start is treated as a restart after a rotation; the count
        // stays at 6, as the next assertion shows.
        prefs.edit().putBoolean("configurations_changed", true).commit();
        start().finish();
        assertEquals(6, rater.getLong("launch_count", 0));
        assertNull(shownDialog());

        // The seventh launch, four days after the first, offers the rating.
        prefs.edit().putBoolean("configurations_changed", false).commit();
        MainActivity activity = start();
        String texts = textsOf(shownDialog());
        assertTrue(texts, texts.contains("Rate"));
        shownDialog().dismiss();

        // About's "rate" entry opens the app's store page.
        openDrawerItem(activity, R.id.drawer_about);
        clickPreference(activity, "about_key_rate");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void moreAppsShowsOfferWall() {
        MainActivity activity = start();
        openDrawerItem(activity, R.id.drawer_more);

        String texts = textsOf(shownDialog());
        assertTrue(texts, texts.contains("More apps"));
        // Coming back from the wall is not a new start: no lock is asked for.
        assertTrue(activity.activityExited);
    }
}
