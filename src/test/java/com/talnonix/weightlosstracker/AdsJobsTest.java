package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.day;
import static com.talnonix.weightlosstracker.JobsSupport.freshProcess;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.pageView;
import static com.talnonix.weightlosstracker.JobsSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J32, ads for an unpaid user: the ad slot gets no fill, so the house ad stands in the ad card of
 * the day's page; the editor borrows the card and gives it back; the house ad opens the sister
 * app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Entries for today and two days back, none for yesterday; the pager checks below rely on
        // that gap. The weight is 80 - offset: 80 today, 82 two days back.
        for (int offset : new int[] {0, -2}) {
            ContentValues values = new ContentValues();
            values.put("date", day(offset));
            values.put("weight", 80f - offset);
            // replace inserts the row, or overwrites one that clashes on a unique column.
            db.getWritableDatabase().replace("rate", null, values);
        }
        activity = start();
    }

    @Test
    public void houseAdShowsOnDayPagesAndInEditor() {
        View card = pageView(activity).findViewById(R.id.ad_display_cv);
        assertEquals(View.VISIBLE, card.getVisibility());
        // There is one ad container, moved between cards, so the check is for that same view as
        // the card's first child.
        assertSame(activity.adContainer, ((ViewGroup) card).getChildAt(0));
        View houseAd = activity.adContainer.findViewById(R.id.house_ad_ib);
        assertTrue(houseAd.isShown());

        // The editor borrows the ad; Back gives it back to the day's page.
        pageView(activity).findViewById(R.id.edit_entry_fab).performClick();
        activity.d().b();
        idle();
        View editCard = activity.findViewById(R.id.ad_edit_cv);
        assertSame(activity.adContainer, ((ViewGroup) editCard).getChildAt(0));
        // While the editor holds the container, the day's card is hidden.
        assertEquals(View.GONE, card.getVisibility());
        activity.onBackPressed();
        activity.d().b();
        idle();
        // Fetched again from the current page rather than reusing the earlier view.
        card = pageView(activity).findViewById(R.id.ad_display_cv);
        assertSame(activity.adContainer, ((ViewGroup) card).getChildAt(0));

        // Yesterday has no entry and no ad card; two days back shows the ad again.
        int today = activity.dailyPager.getCurrentItem();
        activity.dailyPager.setCurrentItem(today - 1);
        idle();
        // A day without an entry has no ad card at all, not just a hidden one.
        assertNull(pageView(activity).findViewById(R.id.ad_display_cv));
        activity.dailyPager.setCurrentItem(today - 2);
        idle();
        card = pageView(activity).findViewById(R.id.ad_display_cv);
        assertSame(activity.adContainer, ((ViewGroup) card).getChildAt(0));
        // The same house ad view moved with the container to the older page.
        assertTrue(houseAd.isShown());
    }

    @Test
    public void houseAdOpensSisterAppStorePage() {
        View houseAd = activity.adContainer.findViewById(R.id.house_ad_ib);

        PackageInfo sister = new PackageInfo();
        sister.packageName = "com.talnonix.handydiary";
        // The sister package is installed before the clicks, and both store links are checked only
        // in that state.
        shadowOf(activity.getPackageManager()).installPackage(sister);
        // Installed from Play (or by hand): the Play page.
        houseAd.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://market.android.com/details?id=com.talnonix.handydiary", started.getDataString());

        // Installed through Amazon's store: its page there.
        activity.getPackageManager().setInstallerPackageName("com.talnonix.handydiary", "com.amazon.venezia");
        houseAd.performClick();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.talnonix.handydiary",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening a store page leaves this activity running.
        assertFalse(activity.isFinishing());
    }
}
