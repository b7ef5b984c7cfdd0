/*
 * Walks the app's lock through Robolectric, starting MainActivity after the wizard and then acting
 * on dialogs as a user would. One test builds the lock in Settings: a first password, then a
 * custom security question, then a change of password that needs the old one. The other tests seed
 * the preferences through the locked() setup before start, so the lock dialog is already up. They
 * check that a wrong password or answer keeps it open, that a right password leaves the stored
 * hash alone, that a right answer clears the password, and that a recent last stop shows no lock.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnonix.weightlosstracker.settings.PasswordDialogFragment;
import com.talnonix.weightlosstracker.settings.QuestionDialogFragment;
import com.talnonix.weightlosstracker.settings.SettingsFragment;
import com.talnonix.weightlosstracker.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J23: setting up the lock in Settings (password rules, security question, lock switch);
 * J24: the lock at start, opened by the password or by the answer to the question.
 */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {

    @Before
    public void freshProcess() throws Exception {
        // Each test builds the preference and database singletons anew instead of reusing those
        // left by the test before.
        JobsSupport.resetSingletons();
    }

    @Test
    public void lockIsSetUpWithPasswordAndQuestion() {
        MainActivity activity = JobsSupport.startAfterWizard(null);
        JobsSupport.openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName());
        PreferenceFragment screen = JobsSupport.preferenceScreen(activity);

        // Switching the lock on asks for a password first.
        JobsSupport.clickPreference(screen, "settings_key_password_enabled");
        Dialog password = dialogOf(activity, PasswordDialogFragment.class);
        // No password is stored yet, so there is nothing to confirm and the field for the old one
        // stays hidden.
        assertEquals(View.GONE, password.findViewById(R.id.old_password).getVisibility());
        typeNew(password, "abc", "abc");
        // Three letters are refused here while "abcd" passes below, so the shortest password taken
        // is four characters.
        assertMessage(password, R.id.password_info, R.string.password_too_short);
        // The dialog checks the fields as their text changes, with no button pressed, so OK is
        // judged straight after typing.
        assertFalse(password.findViewById(R.id.password_ok).isEnabled());
        typeNew(password, "abcd", "abce");
        assertMessage(password, R.id.password_info, R.string.password_mismatch);
        typeNew(password, "abcd", "abcd");
        assertTrue(password.findViewById(R.id.password_ok).isEnabled());
        // Saving the password leads straight on to the security question dialog, which the next
        // step looks up.
        password.findViewById(R.id.password_ok).performClick();
        idle();
        assertEquals(activity.getString(R.string.password_saved), ShadowToast.getTextOfLatestToast());

        // Then the security question: an own question needs its text as well as the answer.
        Dialog question = dialogOf(activity, QuestionDialogFragment.class);
        ((EditText) question.findViewById(R.id.question_answer)).setText("Rex");
        // An answer alone does not enable OK while the custom question field is still empty.
        assertFalse(question.findViewById(R.id.question_ok).isEnabled());
        ((EditText) question.findViewById(R.id.question_custom)).setText("Best friend");
        assertTrue(question.findViewById(R.id.question_ok).isEnabled());
        question.findViewById(R.id.question_ok).performClick();
        idle();
        assertEquals(activity.getString(R.string.security_question_saved), ShadowToast.getTextOfLatestToast());

        AppPreferences prefs = AppPreferences.getInstance(activity);
        // The password is kept only as its SHA-1 hex digest, so the check compares digests rather
        // than text.
        assertEquals(AppUtils.sha1Hex("abcd"), prefs.getPassword());
        assertEquals("Best friend", prefs.getSecurityQuestion());
        // The answer is kept lower-cased, so the unlock screen takes it in any case.
        assertEquals(AppUtils.sha1Hex("rex"), prefs.getSecurityAnswer());
        assertTrue(prefs.isPasswordEnabled());
        assertTrue(((CheckBoxPreference) screen.findPreference("settings_key_password_enabled")).isChecked());
        // Once a password exists, the password row's summary changes to the "modify" text.
        assertEquals(activity.getString(R.string.modify_password),
                screen.findPreference("settings_key_password").getSummary().toString());

        // A new password: the old one must match before the new fields open.
        JobsSupport.clickPreference(screen, "settings_key_password");
        password = dialogOf(activity, PasswordDialogFragment.class);
        ((EditText) password.findViewById(R.id.old_password)).setText("abce");
        // With the old field filled wrongly, the info line shows the error and the new fields stay
        // closed.
        assertMessage(password, R.id.password_info, R.string.password_incorrect);
        assertFalse(password.findViewById(R.id.new_password1).isEnabled());
        ((EditText) password.findViewById(R.id.old_password)).setText("abcd");
        assertTrue(password.findViewById(R.id.new_password1).isEnabled());
        typeNew(password, "wxyz", "wxyz");
        password.findViewById(R.id.password_ok).performClick();
        idle();
        // Only the stored digest changes; the lock stays switched on.
        assertEquals(AppUtils.sha1Hex("wxyz"), prefs.getPassword());
        assertTrue(prefs.isPasswordEnabled());
    }

    @Test
    public void lockAtStartRefusesWrongPasswordAndOpensWithRightOne() {
        // A last stop at time 0 lies far beyond any re-lock delay, so the lock shows at start.
        MainActivity activity = JobsSupport.startAfterWizard(locked(0L));
        Dialog lock = dialogOf(activity, LockDialogFragment.class);

        enter(lock, "abce");
        assertEquals(activity.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        // A wrong password only shows a toast; the dialog remains for another try.
        assertTrue(lock.isShowing());

        enter(lock, "abcd");
        assertFalse(lock.isShowing());
        // The lock fragment is gone as well as its dialog, so nothing reopens it.
        assertNull(activity.d().a(LockDialogFragment.class.getCanonicalName()));
        // Opening with the password leaves the stored digest unchanged, unlike the question path
        // below.
        assertEquals(AppUtils.sha1Hex("abcd"), AppPreferences.getInstance(activity).getPassword());
    }

    @Test
    public void rightAnswerOpensTheLockAndClearsThePassword() {
        MainActivity activity = JobsSupport.startAfterWizard(locked(0L));
        Dialog lock = dialogOf(activity, LockDialogFragment.class);

        // "Forgot password" asks the question.
        lock.findViewById(R.id.lock_cancel).performClick();
        // The title shows the stored question "Pet" followed by " ?".
        assertEquals("Pet ?", ((TextView) lock.findViewById(R.id.lock_title)).getText().toString());
        enter(lock, "Cat");
        assertEquals(activity.getString(R.string.answer_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isShowing());

        enter(lock, "Rex");
        assertFalse(lock.isShowing());
        assertEquals(activity.getString(R.string.back_settings_new_password), ShadowToast.getTextOfLatestToast());
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // A right answer empties the password and switches the lock off; the toast sends the user
        // to Settings for a new one.
        assertEquals("", prefs.getPassword());
        assertFalse(prefs.isPasswordEnabled());
    }

    @Test
    public void noLockWithinTheReLockDelay() {
        // Stopped just now, with a re-lock delay of 15 minutes.
        MainActivity activity = JobsSupport.startAfterWizard(locked(System.currentTimeMillis()));
        // Last stop is now, so the time since stopping is under the stored delay and no lock
        // fragment is created.
        assertNull(activity.d().a(LockDialogFragment.class.getCanonicalName()));
    }

    /**
     * Seeds the preferences that a set-up lock leaves behind: the "abcd" digest, the question
     * "Pet", the answer digest, the lock switched on, the delay as a string, and the given last
     * stop time.
     */
    private static JobsSupport.SharedPreferencesSetup locked(final long lastStop) {
        return new JobsSupport.SharedPreferencesSetup() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putString("settings_key_password", AppUtils.sha1Hex("abcd"));
                editor.putString("settings_key_question", "Pet");
                editor.putString("settings_key_answer", AppUtils.sha1Hex("Rex"));
                editor.putBoolean("settings_key_password_enabled", true);
                editor.putString("settings_key_password_frequency", "900000");
                editor.putLong("last_stop", lastStop);
            }
        };
    }

    /**
     * Fails the test unless the fragment found for the type is present and its dialog is showing,
     * then returns that dialog so the test can reach its views.
     */
    private static Dialog dialogOf(MainActivity activity, Class<?> type) {
        android.support.v4.app.DialogFragment fragment =
                (android.support.v4.app.DialogFragment) activity.d().a(type.getCanonicalName());
        assertNotNull(type.getSimpleName() + " shown", fragment);
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    /**
     * Fills both new-password fields; each text change runs the dialog's own check, which the
     * callers assert right after.
     */
    private static void typeNew(Dialog dialog, String first, String second) {
        ((EditText) dialog.findViewById(R.id.new_password1)).setText(first);
        ((EditText) dialog.findViewById(R.id.new_password2)).setText(second);
    }

    /**
     * Checks that the info line is visible and holds exactly the given string, read through the
     * dialog's context.
     */
    private static void assertMessage(Dialog dialog, int viewId, int message) {
        TextView info = (TextView) dialog.findViewById(viewId);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(dialog.getContext().getString(message), info.getText().toString());
    }

    /**
     * Types into the lock's single input and presses OK; idle() lets the toast and any dismissal
     * run before the asserts.
     */
    private static void enter(Dialog lock, String text) {
        ((EditText) lock.findViewById(R.id.lock_input)).setText(text);
        lock.findViewById(R.id.lock_ok).performClick();
        idle();
    }
}
