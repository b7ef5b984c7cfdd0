package com.talnonix.weightlosstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talnonix.weightlosstracker.wizard.WizardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** J2: the drawer from the toolbar's home button, a screen from the drawer, back, and double back to quit. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {

    @Before
    public void resetSingletons() throws Exception {
        JobsSupport.resetSingletons();
    }

    @Test
    public void drawerOpensScreensAndBackLeavesTheApp() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobsSupport.idle();
        // The first start shows the wizard on the back stack; back closes it and the app restarts
        // with the settings it saved, on the day pager.
        assertNotNull(first.d().a(WizardFragment.class.getCanonicalName()));
        // Back on the wizard finishes this activity and starts MainActivity again.
        first.onBackPressed();
        JobsSupport.idle();
        assertTrue(first.isFinishing());
        Intent restart = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The second activity is built from the started intent, so it sees exactly what the
        // restart carries.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        JobsSupport.idle();
        assertNull(activity.d().a(WizardFragment.class.getCanonicalName()));
        assertEquals(0, activity.d().e());
        assertTrue(activity.findViewById(R.id.daily_pager).isShown());

        View drawer = activity.findViewById(R.id.navigation_view);
        assertFalse(drawer.isShown());
        // With an empty back stack the home button opens the drawer.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        JobsSupport.idle();
        assertTrue(drawer.isShown());

        JobsSupport.findMenuRow(drawer, R.id.drawer_month).performClick();
        JobsSupport.idle();
        android.support.v4.app.Fragment calendar = activity.d().a(CalendarFragment.class.getCanonicalName());
        assertNotNull(calendar);
        assertTrue(activity.findViewById(R.id.calendar_gv).isShown());
        assertEquals(1, activity.d().e());

        // With a screen on the back stack the home button acts as back.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        JobsSupport.idle();
        assertNull(activity.d().a(CalendarFragment.class.getCanonicalName()));

        // The first back only shows a toast; a second back straight after it finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
