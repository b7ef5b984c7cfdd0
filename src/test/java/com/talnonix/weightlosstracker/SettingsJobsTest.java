/*
 * Robolectric tests that drive the Settings screen, opened from the drawer, the way a user would,
 * and then check the stored values, the summaries and the relaunch. Each test starts from reset
 * singletons and an activity past the setup wizard, then gets the PreferenceFragment shown for the
 * settings item. The helper choose opens a list preference and taps the entry for a given stored
 * value. The first test changes appearance and language and expects Back to restart MainActivity
 * with the flag activityExited. The second test changes only the password frequency and expects no
 * restart.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.clickPreference;
import static com.talnonix.weightlosstracker.JobsSupport.findMenuRow;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.preferenceScreen;
import static com.talnonix.weightlosstracker.JobsSupport.resetSingletons;
import static com.talnonix.weightlosstracker.JobsSupport.startAfterWizard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnonix.weightlosstracker.settings.SettingsFragment;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * J21: appearance and language settings, changed on the Settings screen opened from the drawer;
 * leaving the screen restarts the activity with them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Runs before each test so that no singleton state from an earlier test, such as the
     * AppPreferences instance, carries over into this one.
     */
    @Before
    public void freshProcess() throws Exception {
        resetSingletons();
    }

    @Test
    public void appearanceAndLanguageAreStoredAndRestartTheActivity() {
        MainActivity activity = startAfterWizard(null);
        // Stops the test early if opening the settings drawer item returns no fragment for that
        // tag.
        assertNotNull(openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName()));
        PreferenceFragment screen = preferenceScreen(activity);

        // Theme and thumbnail size from their lists.
        choose(screen, "settings_key_theme", "indigo");
        choose(screen, "settings_key_thumb_size", "4");

        // Language: the app's LocaleChangeListener switches the resources, the value is stored.
        choose(screen, "settings_key_language", "zh_CN");
        // The locale is checked at once, while the screen is still open, so the switch has to
        // happen when the value changes and not on the later restart.
        assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getResources().getConfiguration().locale);

        // Background colour: a red swatch of the colour picker, then OK.
        clickPreference(screen, "settings_key_background_color");
        // The click above has just opened the colour picker, so it is the latest dialog.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup pickerView = (ViewGroup) shadowOf(picker).getView();
        ((ViewGroup) pickerView.getChildAt(1)).getChildAt(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK button before the next preference is opened.
        idle();

        // Transparency: moved and cancelled first (nothing stored), then moved and saved.
        clickPreference(screen, "settings_key_background_alpha");
        AlertDialog alphaDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) alphaDialog.findViewById(R.id.seekbar_dialog_sb)).setProgress(10);
        alphaDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The progress of 10 was set and then cancelled, so the value must still be 65, the one
        // held before the dialog opened.
        assertEquals(65, AppPreferences.getInstance(activity).getBackgroundAlpha());
        clickPreference(screen, "settings_key_background_alpha");
        alphaDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) alphaDialog.findViewById(R.id.seekbar_dialog_sb)).setProgress(40);
        alphaDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A frequency change after them keeps the restart they need.
        choose(screen, "settings_key_password_frequency", "300000");

        AppPreferences prefs = AppPreferences.getInstance(activity);
        assertEquals("indigo", prefs.prefs.getString("settings_key_theme", null));
        assertEquals(4, prefs.getThumbSize());
        assertEquals("zh_CN", prefs.getLanguage());
        assertEquals(0xFFFF0000, prefs.getBackgroundColor());
        assertEquals(40, prefs.getBackgroundAlpha());
        // The alpha summary is the stored progress followed by a percent sign, so 40 shows as
        // "40%".
        assertEquals("40%", screen.findPreference("settings_key_background_alpha").getSummary().toString());
        // The language summary is the label of the chosen entry, not the stored code zh_CN.
        assertEquals(((android.preference.ListPreference) screen.findPreference("settings_key_language")).getEntry(),
                screen.findPreference("settings_key_language").getSummary());

        // Back leaves the screen; the activity restarts with the new settings.
        activity.onBackPressed();
        idle();
        // Takes the next intent the activity started; null here would mean that leaving the screen
        // triggered no restart.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("activityExited", false));
        assertTrue(activity.isFinishing());

        // The restarted activity shows its drawer in Simplified Chinese.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        View listRow = findMenuRow(restarted.findViewById(R.id.navigation_view), R.id.drawer_list);
        assertEquals("\u5217\u8868", ((TextView) listRow).getText().toString());
    }

    @Test
    public void passwordFrequencyReachesStoredPreferenceWithoutRestart() {
        MainActivity activity = startAfterWizard(null);
        openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName());
        PreferenceFragment screen = preferenceScreen(activity);

        // Only the frequency changes in this test, so any restart seen below could come only from
        // that change.
        choose(screen, "settings_key_password_frequency", "300000");

        android.preference.ListPreference frequency =
                (android.preference.ListPreference) screen.findPreference("settings_key_password_frequency");
        assertEquals("300000", AppPreferences.getInstance(activity).prefs.getString("settings_key_password_frequency", null));
        assertEquals(frequency.getEntry(), frequency.getSummary());

        // A frequency change alone is no reason to restart the activity.
        activity.onBackPressed();
        idle();
        // No started intent is queued, so leaving the screen did not relaunch the activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Taps a list preference and the entry of the given value in its dialog. */
    private static void choose(PreferenceFragment screen, String key, String value) {
        // Opens the list dialog first, because the item tap below acts on the latest alert dialog.
        clickPreference(screen, key);
        android.preference.ListPreference preference = (android.preference.ListPreference) screen.findPreference(key);
        // findIndexOfValue turns the stored value into the index of its row, for example "300000"
        // into the position of that entry in the frequency list; a value that is not among the
        // entry values gives -1, so the value must match one exactly.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(preference.findIndexOfValue(value));
        // Lets the preference's change handling run before the caller reads state or opens the
        // next dialog.
        idle();
    }
}
