/*
 * Exercises the two restore paths from Settings, each confirmed through the overwrite question.
 * Dropbox restore needs a weighttracker_backup.zip, with a database entry and a photo entry, in
 * the temporary folder named by the dropbox.folder property. The database and photo must land in
 * place, the downloaded zip must be deleted and MainActivity restarted. Device restore copies
 * database/weightlosstracker from the external files directory and refreshes the current page
 * without a restart. Each test first builds a device database that differs from the backup. That
 * way restored values can only come from the backup.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.clickPreference;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.idleUntil;
import static com.talnonix.weightlosstracker.JobsSupport.resetSingletons;
import static com.talnonix.weightlosstracker.JobsSupport.saveRate;
import static com.talnonix.weightlosstracker.JobsSupport.startInSettings;
import static com.talnonix.weightlosstracker.JobsSupport.startInSettingsHoldingTasks;
import static com.talnonix.weightlosstracker.JobsSupport.storageMounted;
import static com.talnonix.weightlosstracker.JobsSupport.toastsOfHeldTasksAfterRecreate;
import static com.talnonix.weightlosstracker.JobsSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J27: Settings, "Restore the data", confirmed: the backup zip is downloaded from the Dropbox
 * folder, unpacked, the database replaced and the app restarted with the restored entries.
 * J28: the on-device copy of the database put back, after the question with code 7.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreJobsTest {

    /**
     * TemporaryFolder deletes the folder and its contents after each test, so no backup zip
     * carries over between tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Context context;
    private File dropbox;

    @Before
    public void freshProcess() throws Exception {
        resetSingletons();
        storageMounted();
        context = RuntimeEnvironment.getApplication();
        dropbox = temp.newFolder("dropbox");
        // System properties are global to the JVM. Setting the path here gives each test its own
        // empty folder for the backup zip.
        System.setProperty("dropbox.folder", dropbox.getPath());
    }

    @After
    public void noDropboxFolder() {
        // Clearing the property keeps the folder path of this class from leaking into later tests
        // in the same JVM.
        System.clearProperty("dropbox.folder");
    }

    @Test
    public void restoreFromDropboxReplacesDatabaseAndRestarts() throws Exception {
        // The backup on Dropbox holds two entries and a photo; the device has another entry.
        saveRate(context, "2024-03-04", 71.2f);
        saveRate(context, "2024-03-05", 70.5f);
        File zip = new File(dropbox, "weighttracker_backup.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip captures the database file while it holds the 03-04 and 03-05 entries,
            // before the rows are replaced below.
            put(out, "database/weightlosstracker", context.getDatabasePath("weightlosstracker"));
            File photo = temp.newFile("front.jpg");
            writeFile(photo, "front");
            put(out, "photos/front.jpg", photo);
        }
        // Deleting every rate row and then adding 03-06 makes the device differ from the backup.
        // After a restore, 03-06 must vanish and the other two must return.
        DatabaseHelper.getInstance(context).getWritableDatabase().delete("rate", null, null);
        saveRate(context, "2024-03-06", 69.9f);

        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_restore_dropbox");
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dropbox_restore_overwrite), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The restore ends by finishing the activity, so waiting for isFinishing means the
        // download, unpacking and restart request have all run.
        idleUntil(activity::isFinishing);

        assertEquals(activity.getString(R.string.dropbox_download_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(context.getExternalFilesDir(null), "photos/front.jpg").isFile());
        assertFalse("zip removed", new File(context.getExternalFilesDir(null), "backups/weighttracker_backup.zip").exists());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is built into a fresh activity so the database is read back through
        // the restarted instance.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        DatabaseHelper db = DatabaseHelper.getInstance(restarted);
        assertEquals(70.5f, db.getRateOnDate("2024-03-05").weight, 0.001f);
        assertEquals(71.2f, db.getRateOnDate("2024-03-04").weight, 0.001f);
        assertNull(db.getRateOnDate("2024-03-06"));
    }

    @Test
    public void restoreWithNothingOnDropboxSaysSo() throws Exception {
        saveRate(context, "2024-03-06", 69.9f);
        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_restore_dropbox");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idleUntil(() -> activity.getString(R.string.no_backup_to_restore).equals(ShadowToast.getTextOfLatestToast()));
        // With no zip in the folder, the activity stays open and the device entry stays, so the
        // failed restore changed nothing.
        assertFalse(activity.isFinishing());
        assertNotNull(DatabaseHelper.getInstance(context).getRateOnDate("2024-03-06"));
    }

    @Test
    public void cancelledRestoreQuestionDownloadsNothing() throws Exception {
        // The file holds plain text rather than a zip. This only works because cancelling must
        // keep anything from downloading or reading it.
        writeFile(new File(dropbox, "weighttracker_backup.zip"), "zip");
        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_restore_dropbox");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context.getExternalFilesDir(null), "backups/weighttracker_backup.zip").exists());
    }

    @Test
    public void restoreFromDeviceCopyPutsBackDatabase() throws Exception {
        // The copy J26's first step keeps in files/database holds two entries; the device has another.
        saveRate(context, "2024-03-04", 71.2f);
        saveRate(context, "2024-03-05", 70.5f);
        // The copy goes where the device restore reads it, under database/weightlosstracker in the
        // external files directory.
        copy(context.getDatabasePath("weightlosstracker"), new File(context.getExternalFilesDir(null), "database/weightlosstracker"));
        DatabaseHelper.getInstance(context).getWritableDatabase().delete("rate", null, null);
        saveRate(context, JobsSupport.day(0), 69.9f);

        MainActivity activity = startInSettings();
        // The current page shows the day(0) entry before the restore, so the null check after it
        // proves the page was refreshed.
        assertNotNull(JobsSupport.currentPage(activity).entry);
        clickPreference(activity, "settings_key_restore_local");
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dropbox_restore_overwrite), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idleUntil(() -> activity.getString(R.string.restoration_done).equals(ShadowToast.getTextOfLatestToast()));

        // Unlike the Dropbox path, the device restore finishes without restarting the activity.
        assertFalse("no restart", activity.isFinishing());
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        assertEquals(71.2f, db.getRateOnDate("2024-03-04").weight, 0.001f);
        assertEquals(70.5f, db.getRateOnDate("2024-03-05").weight, 0.001f);
        assertNull(db.getRateOnDate(JobsSupport.day(0)));
        // Today's page no longer shows the entry the restore removed.
        assertNull(JobsSupport.currentPage(activity).entry);
        // The new-entry button is looked up on the refreshed page, next to the entry-less state
        // checked just above.
        assertNotNull(JobsSupport.pageView(activity).findViewById(R.id.new_entry_fab));
    }

    @Test
    public void restoreFromDeviceWithoutCopySaysSo() throws Exception {
        saveRate(context, "2024-03-06", 69.9f);
        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_restore_local");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idleUntil(() -> activity.getString(R.string.no_backup_to_restore).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(69.9f, DatabaseHelper.getInstance(context).getRateOnDate("2024-03-06").weight, 0.001f);
    }

    @Test
    public void restoreFromDeviceRunsOnceThoughTheActivityIsRecreated() throws Exception {
        // The tasks wait until the activity has been recreated, as a rotation during the copy.
        List<Runnable> tasks = new ArrayList<Runnable>();
        ActivityController<MainActivity> controller = startInSettingsHoldingTasks(tasks);
        clickPreference(controller.get(), "settings_key_restore_local");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No device copy exists, so the restore can only end in the no-backup toast. Exactly one
        // toast after recreation shows the job ran once, not once per activity instance.
        assertEquals(1, toastsOfHeldTasksAfterRecreate(controller, tasks));
        assertEquals(context.getString(R.string.no_backup_to_restore), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Streams the file in 4096-byte chunks and writes only the bytes read in each pass. It creates
     * the target's parent folders first, since the external files directory may not yet contain
     * database.
     */
    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static void put(ZipOutputStream out, String name, File file) throws IOException {
        // Each call adds one zip entry under the given path. The restore is expected to unpack
        // these paths as they are named here.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // closeEntry finishes this entry's data before the next putNextEntry or before the zip
        // stream is closed.
        out.closeEntry();
    }
}
