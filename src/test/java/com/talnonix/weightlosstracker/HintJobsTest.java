/*
 * Checks the one-time hints of MainActivity. A first start after the wizard shows the settings
 * snackbar, and the month screen and a new entry's category picker each add one ShowcaseView
 * overlay. Afterwards all three hint preferences are off, and a second activity shows no snackbar.
 * The second test starts with the hints off, turns them back on through the tutorial preference in
 * Settings, and builds a new activity from the intent fired on leaving Settings. The helpers walk
 * the decor view tree: collect gathers shown views by id, shownView takes the first visible match,
 * and overlays counts matching ShowcaseViews that are direct children of the decor.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.a.a.ShowcaseView;
import com.talnonix.weightlosstracker.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * J4: the one-time hints (settings snackbar at start, month swipe, categories) and "replay
 * tutorial" in Settings, which brings them back after the restart.
 */
@RunWith(RobolectricTestRunner.class)
public class HintJobsTest {

    @Before
    public void freshProcess() throws Exception {
        // Reset before each test so hint preferences and the activity state start fresh.
        JobsSupport.resetSingletons();
    }

    @Test
    public void eachHintShowsOnce() {
        // A null setup leaves the stored hint preferences as the wizard left them.
        MainActivity activity = JobsSupport.startAfterWizard(null);
        List<View> bars = snackbarTexts(activity);
        // Exactly one visible snackbar text, and it is the settings hint.
        assertEquals(1, bars.size());
        assertEquals(activity.getString(R.string.popup_settings), ((TextView) bars.get(0)).getText().toString());

        // The month screen shows its swipe hint the first time only.
        JobsSupport.openDrawerItem(activity, R.id.drawer_month, CalendarFragment.class.getCanonicalName());
        assertEquals(1, overlays(activity, R.string.popup_swipe_months));
        activity.onBackPressed();
        idle();
        JobsSupport.openDrawerItem(activity, R.id.drawer_month, CalendarFragment.class.getCanonicalName());
        // The count stays at one on the second visit: no further swipe overlay is added.
        assertEquals(1, overlays(activity, R.string.popup_swipe_months));
        activity.onBackPressed();
        idle();

        // The categories of a new entry show theirs.
        shownView(activity.getWindow().getDecorView(), R.id.new_entry_fab).performClick();
        idle();
        shownView(activity.getWindow().getDecorView(), R.id.select_cat).performClick();
        idle();
        assertNotNull(activity.d().a(AttributesFragment.class.getCanonicalName()));
        assertEquals(1, overlays(activity, R.string.popup_categories));

        // A later start shows no settings hint again.
        activity.onBackPressed();
        idle();
        // A second activity in the same process, reading the preferences the first one changed.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(0, snackbarTexts(again.get()).size());
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // All three hint keys are off once each hint has shown.
        assertFalse(prefs.isEnabledForKey("key_popup_settings"));
        assertFalse(prefs.isEnabledForKey("key_popup_swipe_months"));
        assertFalse(prefs.isEnabledForKey("key_popup_categories"));
    }

    @Test
    public void replayTutorialBringsTheHintsBack() {
        // All three hints are switched off before the start, so none may appear yet.
        MainActivity activity = JobsSupport.startAfterWizard(new JobsSupport.SharedPreferencesSetup() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putBoolean("key_popup_settings", false);
                editor.putBoolean("key_popup_swipe_months", false);
                editor.putBoolean("key_popup_categories", false);
            }
        });
        assertEquals(0, snackbarTexts(activity).size());

        JobsSupport.openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName());
        JobsSupport.clickPreference(JobsSupport.preferenceScreen(activity), "settings_key_activate_tutorial");
        assertEquals(activity.getString(R.string.tutorial_activated), ShadowToast.getTextOfLatestToast());
        AppPreferences prefs = AppPreferences.getInstance(activity);
        assertTrue(prefs.isEnabledForKey("key_popup_settings"));
        assertTrue(prefs.isEnabledForKey("key_popup_swipe_months"));
        assertTrue(prefs.isEnabledForKey("key_popup_categories"));

        // Leaving Settings restarts the activity, which shows the settings hint again.
        activity.onBackPressed();
        idle();
        // The restart is read from the shadow as the next started intent, then built into a fresh
        // activity.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull(restart);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        // The restarted activity shows the settings snackbar once more.
        assertEquals(1, snackbarTexts(restarted).size());
    }

    /**
     * Only shown views are collected, so snackbars that are laid out but hidden do not count.
     */
    private static List<View> snackbarTexts(MainActivity activity) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.snackbar_text, found);
        return found;
    }

    /**
     * Only direct children of the decor view are checked, matched by the text of the given string
     * resource.
     */
    private static int overlays(MainActivity activity, int text) {
        int count = 0;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowcaseView
                    && activity.getString(text).equals(((ShowcaseView) decor.getChildAt(i)).getText().toString())) {
                count++;
            }
        }
        return count;
    }

    private static View shownView(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        // The error names the resource entry of the id, which makes a failed lookup readable.
        throw new AssertionError("not shown: " + root.getResources().getResourceEntryName(id));
    }

    private static void collect(View view, int id, List<View> found) {
        // A view is added only if it is itself shown. The walk still descends into hidden groups,
        // but their children fail isShown too.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
