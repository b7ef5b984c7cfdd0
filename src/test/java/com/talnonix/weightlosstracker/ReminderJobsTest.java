/*
 * Drives the daily reminder through Robolectric. Opening Settings from the drawer must register a
 * repeating RTC_WAKEUP alarm at 18:00, and firing that alarm must start MyNotificationService,
 * which posts a notification only when today's Calendar day is among the saved weekdays.
 * Robolectric records a started service without running it, so fire builds and starts the service
 * by hand after each alarm. chooseDays drives the multi-choice dialog row by row to set the saved
 * weekdays. The second test checks that the enabled switch removes the alarm's pending intent and
 * later puts it back.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.talnonix.weightlosstracker.receivers.MyNotificationReceiver;
import com.talnonix.weightlosstracker.services.MyNotificationService;
import com.talnonix.weightlosstracker.settings.SettingsFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * J22: the daily reminder. Opening Settings schedules the alarm; the weekdays chosen in the
 * reminder dialog decide whether the alarm's receiver and service post the notification today.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

    /**
     * Calendar.DAY_OF_WEEK numbers days from 1 (Sunday) to 7 (Saturday), and the saved weekday
     * strings are compared against this number.
     */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

    @Before
    public void freshProcess() throws Exception {
        JobsSupport.resetSingletons();
    }

    @Test
    public void alarmNotifiesOnAChosenDayAndNotOnAnother() throws Exception {
        MainActivity activity = JobsSupport.startAfterWizard(null);
        JobsSupport.openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName());
        PreferenceFragment screen = JobsSupport.preferenceScreen(activity);

        // Opening Settings scheduled the daily alarm at 18:00.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The alarm is read back rather than recreated, so later calls to fire deliver exactly the
        // broadcast that Settings registered.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, trigger.get(Calendar.HOUR_OF_DAY));

        // Nothing saved yet: the alarm notifies on the days Settings shows ticked by default.
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        fire(activity, alarms);
        // The expected count depends on whether the default weekday set already holds today, so
        // the test passes on any day it runs.
        boolean defaultDay = AppPreferences.getInstance(activity).getNotifFrequencies().contains(String.valueOf(TODAY));
        assertEquals(defaultDay ? 1 : 0, shadowOf(notifications).size());
        notifications.cancelAll();

        // Today and the day after are chosen; the summary names them.
        chooseDays(screen, TODAY, TODAY % 7 + 1);
        assertEquals(2, AppPreferences.getInstance(activity).getNotifFrequencies().size());
        String summary = screen.findPreference("settings_key_notif_frequency").getSummary().toString();
        // The summary joins the chosen day names with ", ", so two chosen days split into exactly
        // two parts.
        assertEquals(2, summary.split(", ").length);

        fire(activity, alarms);
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(activity.getString(R.string.notif_title), shadowOf(notification).getContentTitle());
        assertEquals(activity.getString(R.string.notif_desc), shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // Only another day chosen: the alarm fires, the service shows nothing today.
        notifications.cancelAll();
        // After this choice only tomorrow is ticked, so today's tick is cleared and tomorrow's is
        // left as it is.
        chooseDays(screen, TODAY % 7 + 1);
        fire(activity, alarms);
        assertEquals(0, shadowOf(notifications).size());

        // The changed choice is written to the preferences file, so it outlives the process.
        String stored = new String(Files.readAllBytes(new File(activity.getApplicationInfo().dataDir,
                "shared_prefs/" + activity.getPackageName() + "_preferences.xml").toPath()), StandardCharsets.UTF_8);
        // The preferences XML stores each weekday of the set as a <string> element. Finding
        // tomorrow and not today shows the last choice was written to the file.
        assertTrue(stored.contains("<string>" + (TODAY % 7 + 1) + "</string>"));
        assertFalse(stored.contains("<string>" + TODAY + "</string>"));
    }

    @Test
    public void disabledReminderCancelsTheAlarmAndTheReceiverStartsNothing() {
        MainActivity activity = JobsSupport.startAfterWizard(null);
        JobsSupport.openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName());
        PreferenceFragment screen = JobsSupport.preferenceScreen(activity);
        Intent reminder = new Intent(activity, MyNotificationReceiver.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so a non-null result
        // proves the alarm's broadcast with request code 190682 is registered.
        assertNotNull(PendingIntent.getBroadcast(activity, 190682, reminder, PendingIntent.FLAG_NO_CREATE));

        JobsSupport.clickPreference(screen, "settings_key_notif_enabled");
        // The default is true, so only a value explicitly stored as false passes.
        assertEquals(false, AppPreferences.getInstance(activity).prefs.getBoolean("settings_key_notif_enabled", true));
        assertNull(PendingIntent.getBroadcast(activity, 190682, reminder, PendingIntent.FLAG_NO_CREATE));
        // The broadcast is sent by hand because the alarm is gone. The check is that the receiver
        // itself starts no service while the reminder is off.
        activity.sendBroadcast(reminder);
        idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // Switched on again: the alarm is set anew.
        JobsSupport.clickPreference(screen, "settings_key_notif_enabled");
        assertNotNull(PendingIntent.getBroadcast(activity, 190682, reminder, PendingIntent.FLAG_NO_CREATE));
    }

    /** Opens the reminder dialog and leaves exactly the given Calendar days ticked, then OK. */
    private static void chooseDays(PreferenceFragment screen, int... days) {
        JobsSupport.clickPreference(screen, "settings_key_notif_frequency");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        // Rows run from Monday to Sunday, so rows 0 to 5 map to Calendar days 2 to 7 and row 6 to
        // Sunday (1).
        for (int row = 0; row < 7; row++) {
            int day = row == 6 ? Calendar.SUNDAY : row + 2; // rows start on Monday
            boolean wanted = false;
            for (int d : days) {
                wanted |= d == day;
            }
            // A click toggles a row, so a row is clicked only when its current tick differs from
            // the wanted one. Clicking every wanted row would untick the rows already ticked.
            if (list.isItemChecked(row) != wanted) {
                list.performItemClick(null, row, row);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The alarm goes off: its broadcast reaches the receiver, whose service is then run. */
    private static void fire(MainActivity activity, ShadowAlarmManager alarms) {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(MyNotificationService.class.getName(), service.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs the service's work in the same way a real
        // start would deliver the intent.
        Robolectric.buildService(MyNotificationService.class, service).create().startCommand(0, 1);
        idle();
    }
}
