package com.talnonix.weightlosstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.talnonix.weightlosstracker.settings.SettingsFragment;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * J21: appearance and language settings, changed on the Settings screen opened from the drawer;
 * leaving the screen restarts the activity with them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void freshProcess() throws Exception {
        resetSingletons();
    }

    @Test
    public void appearanceAndLanguageAreStoredAndRestartTheActivity() {
        MainActivity activity = startAfterWizard(null);
        assertNotNull(openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName()));
        PreferenceFragment screen = preferenceScreen(activity);

        // Theme and thumbnail size from their lists.
        choose(screen, "settings_key_theme", "indigo");
        choose(screen, "settings_key_thumb_size", "4");

        // Language: the app's LocaleChangeListener switches the resources, the value is stored.
        choose(screen, "settings_key_language", "fr");
        assertEquals(Locale.FRENCH.getLanguage(), activity.getResources().getConfiguration().locale.getLanguage());

        // Background colour: a red swatch of the colour picker, then OK.
        tap(screen, "settings_key_background_color");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup pickerView = (ViewGroup) shadowOf(picker).getView();
        ((ViewGroup) pickerView.getChildAt(1)).getChildAt(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Transparency: moved and cancelled first (nothing stored), then moved and saved.
        tap(screen, "settings_key_background_alpha");
        AlertDialog alphaDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) alphaDialog.findViewById(R.id.seekbar_dialog_sb)).setProgress(10);
        alphaDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(65, AppPreferences.getInstance(activity).getBackgroundAlpha());
        tap(screen, "settings_key_background_alpha");
        alphaDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) alphaDialog.findViewById(R.id.seekbar_dialog_sb)).setProgress(40);
        alphaDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        AppPreferences prefs = AppPreferences.getInstance(activity);
        assertEquals("indigo", prefs.prefs.getString("settings_key_theme", null));
        assertEquals(4, prefs.getThumbSize());
        assertEquals("fr", prefs.getLanguage());
        assertEquals(0xFFFF0000, prefs.getBackgroundColor());
        assertEquals(40, prefs.getBackgroundAlpha());
        assertEquals("40%", screen.findPreference("settings_key_background_alpha").getSummary().toString());
        assertEquals(((android.preference.ListPreference) screen.findPreference("settings_key_language")).getEntry(),
                screen.findPreference("settings_key_language").getSummary());

        // Back leaves the screen; the activity restarts with the new settings.
        activity.onBackPressed();
        idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("activityExited", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordFrequencyReachesStoredPreferenceWithoutRestart() {
        MainActivity activity = startAfterWizard(null);
        openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName());
        PreferenceFragment screen = preferenceScreen(activity);

        choose(screen, "settings_key_password_frequency", "300000");

        android.preference.ListPreference frequency =
                (android.preference.ListPreference) screen.findPreference("settings_key_password_frequency");
        assertEquals("300000", AppPreferences.getInstance(activity).prefs.getString("settings_key_password_frequency", null));
        assertEquals(frequency.getEntry(), frequency.getSummary());

        // A frequency change alone is no reason to restart the activity.
        activity.onBackPressed();
        idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    // ---- shared by the job tests of the settings, reminder, lock and hints ----

    static void resetSingletons() throws Exception {
        // Robolectric keeps static fields between tests; a new process starts without the singletons.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, DatabaseHelper.class, PageCache.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts MainActivity as on a later start: the wizard was already offered. */
    static MainActivity startAfterWizard(SharedPreferencesSetup setup) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        editor.putBoolean("wizard_proposed", true);
        if (setup != null) {
            setup.apply(editor);
        }
        editor.commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    interface SharedPreferencesSetup {
        void apply(SharedPreferences.Editor editor);
    }

    /** Taps the drawer row of the item, as a user does, and returns the screen it opened. */
    static Object openDrawerItem(MainActivity activity, int itemId, String tag) {
        View row = findMenuRow(activity.findViewById(R.id.navigation_view), itemId);
        assertNotNull(row);
        row.performClick();
        idle();
        return activity.d().a(tag);
    }

    static PreferenceFragment preferenceScreen(MainActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Taps the preference's row in the settings list. */
    static void tap(PreferenceFragment screen, String key) {
        android.preference.Preference preference = screen.findPreference(key);
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    /** Taps a list preference and the entry of the given value in its dialog. */
    static void choose(PreferenceFragment screen, String key, String value) {
        tap(screen, key);
        android.preference.ListPreference preference = (android.preference.ListPreference) screen.findPreference(key);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(preference.findIndexOfValue(value));
        idle();
    }

    static View findMenuRow(View view, int itemId) {
        if (view == null) {
            return null;
        }
        if (view.getTag() instanceof MenuItem && ((MenuItem) view.getTag()).getItemId() == itemId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findMenuRow(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
