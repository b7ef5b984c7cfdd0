/*
 * Drives the export screen end to end. Setup mounts storage, creates Downloads and stores entries
 * 3, 10 and 60 days back, plus one photo file and a photo row for the newest entry. Each test
 * opens the export screen from the drawer, picks list preferences through their dialogs, taps the
 * export button and answers the dialogs that follow. The report in Downloads is then read as UTF-8
 * and searched for long-form dates, style rules and the photo cards section. For an unpaid user,
 * paid choices must bring the upgrade question and put the stored values back to "1". The purchase
 * test marks the export purchase as bought before choosing.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.clickPreference;
import static com.talnonix.weightlosstracker.JobsSupport.findView;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.idleUntil;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.resetSingletons;
import static com.talnonix.weightlosstracker.JobsSupport.saveRate;
import static com.talnonix.weightlosstracker.JobsSupport.start;
import static com.talnonix.weightlosstracker.JobsSupport.storageMounted;
import static com.talnonix.weightlosstracker.JobsSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;

import com.talnonix.weightlosstracker.ui.FeaturesListFragment;
import com.talnonix.weightlosstracker.utils.DateUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J29: Export, options chosen on the screen, the export button and the overwrite question: the
 * report lands in Downloads as weightTracker.html. An unpaid user gets the last month without
 * photos; anything more brings the upgrade question.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    private Context context;
    /**
     * The file every export is expected to write, in the public Downloads folder.
     */
    private File report;
    /**
     * Date keys in yyyy-MM-dd form. 3 and 10 days back fall inside the last month, and 60 days
     * back falls outside it.
     */
    private String recent;
    private String older;
    private String old;

    @Before
    public void freshProcess() throws Exception {
        resetSingletons();
        storageMounted();
        context = RuntimeEnvironment.getApplication();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Created so the report has a folder to land in.
        downloads.mkdirs();
        report = new File(downloads, "weightTracker.html");
        recent = daysAgo(3);
        older = daysAgo(10);
        old = daysAgo(60);
        saveRate(context, recent, 70.5f);
        saveRate(context, older, 71.0f);
        saveRate(context, old, 75.0f);
        // The photo file sits under the app's external files folder, on the same path that the
        // photo row's URI names.
        writeFile(new File(context.getExternalFilesDir(null), "photos/front.jpg"), "jpeg");
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues photo = new ContentValues();
        photo.put("rate_date", recent);
        photo.put("name", "front.jpg");
        photo.put("uri", "file:///photos/front.jpg");
        photo.put("mime", "image/jpeg");
        db.insert("photo", null, photo);
        db.close();
    }

    @Test
    public void exportLastMonthWritesReportInDownloads() throws Exception {
        MainActivity activity = startInExport();
        chooseInList(activity, "key_export_direction", 1);   // oldest first
        chooseInList(activity, "key_export_font_size", 2);   // large
        clickPreference(activity, "key_export_main_color");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) ((ViewGroup) findChildWithRows(picker.getWindow().getDecorView())).getChildAt(1)).getChildAt(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        exportButton(activity).performClick();
        idle();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // The first dialog after the export button is the overwrite question, and OK goes on with
        // the export.
        assertEquals(activity.getString(R.string.export_overwrite), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The export finishes after the click returns, so the test idles until the completion
        // toast appears.
        idleUntil(() -> activity.getString(R.string.export_completed).equals(ShadowToast.getTextOfLatestToast()));

        // After completion, the latest dialog tells where the report was put.
        AlertDialog location = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.export_location), shadowOf(location).getMessage().toString());
        String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(html.endsWith("</body></html>"));
        assertTrue(html.contains("a{color:#FF0000}"));
        assertTrue(html.contains("html{font-size:130%}"));
        int olderAt = html.indexOf(longDate(older));
        int recentAt = html.indexOf(longDate(recent));
        // Both dates must be found past the start of the page, with the older one first, which
        // shows the oldest-first choice took effect.
        assertTrue(olderAt > 0 && recentAt > olderAt);
        assertFalse("only the last month", html.contains(longDate(old)));
        assertFalse("no photos for the free choice", html.contains("class=\"cards\""));
        // Each entry shows its change since the entry before it, here in pounds.
        assertTrue(html.contains(">155.4<") && html.contains("(-1.1)"));
    }

    @Test
    public void unpaidUserAskingForMoreGetsUpgradeQuestion() throws Exception {
        // Values stored earlier (say, during a trial) that are paid choices now.
        AppPreferences prefs = AppPreferences.getInstance(context);
        // Writes the paid values straight into the stored preferences, bypassing the screen's
        // choice handling.
        prefs.editor.putString("key_export_period", "9999").putString("key_export_photo_number", "2").commit();
        MainActivity activity = startInExport();

        exportButton(activity).performClick();
        idle();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.upgrade_warning_message), shadowOf(question).getMessage().toString());
        // Pressing export puts both values back to "1" and writes no report.
        assertEquals("1", prefs.prefs.getString("key_export_period", null));
        assertEquals("1", prefs.prefs.getString("key_export_photo_number", null));
        assertFalse(report.exists());

        // OK opens the upgrades.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The upgrades screen is looked up through d().a by its fragment's canonical name.
        assertNotNull(activity.d().a(FeaturesListFragment.class.getCanonicalName()));
    }

    @Test
    public void unpaidUserCannotChooseAllPeriodsOrPhotos() throws Exception {
        MainActivity activity = startInExport();
        AppPreferences prefs = AppPreferences.getInstance(activity);

        // Period list: last month, the years, all; "all" is the last.
        clickPreference(activity, "key_export_period");
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The last item of the period list is "all".
        list.clickOnItem(list.getItems().length - 1);
        idle();
        assertEquals(activity.getString(R.string.upgrade_warning_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The fallback "1" also lets this pass if the refused choice left the key unset.
        assertEquals("1", prefs.prefs.getString("key_export_period", "1"));
        // Dismissed so the next list dialog becomes the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        chooseInList(activity, "key_export_photo_number", 1);   // with photos
        assertEquals(activity.getString(R.string.upgrade_warning_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("1", prefs.prefs.getString("key_export_photo_number", "1"));
    }

    @Test
    public void ownerOfExportGetsAllPeriodsWithPhotos() throws Exception {
        MainActivity activity = startInExport();
        // Only this test's own call marks the export upgrade as bought.
        ((Range) activity.purchases.get("weighttracker_export")).checked = true;
        chooseInList(activity, "key_export_period", -1);   // all
        chooseInList(activity, "key_export_photo_number", 1);   // with photos

        exportButton(activity).performClick();
        idle();
        // OK on the latest dialog after the export button, as in the first test's overwrite
        // question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idleUntil(() -> activity.getString(R.string.export_completed).equals(ShadowToast.getTextOfLatestToast()));

        String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains(longDate(old)));
        // The 60-day-old entry and the photo cards are both present once the purchase is checked.
        assertTrue(html.contains("class=\"cards\""));
    }

    private static MainActivity startInExport() {
        MainActivity activity = start();
        assertNotNull(openDrawerItem(activity, R.id.drawer_export,
                com.talnonix.weightlosstracker.ui.ExportFragment.class.getCanonicalName()));
        return activity;
    }

    /** Taps a list preference and the item at index (negative counts from the end) in its dialog. */
    private static void chooseInList(MainActivity activity, String key, int index) {
        clickPreference(activity, key);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        list.clickOnItem(index < 0 ? list.getItems().length + index : index);
        idle();
    }

    private static View exportButton(MainActivity activity) {
        // The export button is found by its class under main_container.
        return findView(activity.findViewById(R.id.main_container), FloatingActionButton.class);
    }

    /** The picker's layout: the view whose children are the preview and the rows of swatches. */
    private static View findChildWithRows(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() > 1 && group.getChildAt(1) instanceof android.widget.LinearLayout
                    && !(group.getChildAt(0) instanceof ViewGroup)) {
                return group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findChildWithRows(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts back from the current time in the default calendar and formats the date the way the
     * diary keys its rows.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return DateUtils.formatDate(day, "yyyy-MM-dd");
    }

    /**
     * Formats a date the way the report prints it. With an English default locale, 2024-03-04
     * becomes "Monday 4, March 2024".
     */
    private static String longDate(String date) {
        return new SimpleDateFormat("EEEE d, MMMM y", Locale.getDefault())
                .format(DateUtils.parseDate(date, "yyyy-MM-dd").getTime());
    }
}
