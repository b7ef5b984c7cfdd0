/*
 * Runs the backup jobs as a user would. Each test starts with reset singletons and storage
 * reported as mounted. It seeds weights and files, opens Settings and clicks the backup
 * preference, then idles until a given toast shows. After that it checks the upload folder, the
 * names inside the zip and the stored preferences. Two other tests count the device backup
 * requests through ShadowBackupManager and read, by reflection, the helpers that the backup agent
 * registers. The upload folder comes from the JVM-wide dropbox.folder property, so it is set per
 * test and cleared after each one.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.clickPreference;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.os.Environment;

import com.talnonix.weightlosstracker.utils.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadows.ShadowBackupManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * J26: Settings, "Back up the data": the database is copied to files/database, zipped with the
 * photos and backgrounds, uploaded to the Dropbox folder and the local zip removed.
 * J3: once a day the start asks Android's backup to run.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    /**
     * A fresh folder per test, deleted afterwards, so a zip left by one test can never satisfy
     * another test's checks.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void freshProcess() throws Exception {
        // This runs before every test. The unmounted-storage tests change the storage state after
        // it, so their setting wins.
        resetSingletons();
        storageMounted();
    }

    @After
    public void noDropboxFolder() {
        // System properties outlive a test in the same JVM. Without this, the no-folder test could
        // find a folder left by an earlier test.
        System.clearProperty("dropbox.folder");
    }

    @Test
    public void backupUploadsZipOfDatabasePhotosAndBackgrounds() throws Exception {
        File dropbox = temp.newFolder("dropbox");
        // Points the upload at the temporary folder in place of the default one.
        System.setProperty("dropbox.folder", dropbox.getPath());
        Context context = RuntimeEnvironment.getApplication();
        saveRate(context, "2024-03-04", 71.2f);
        saveRate(context, "2024-03-05", 70.5f);
        // The photo and background are written under external files with these relative paths. The
        // zip is expected to hold entries with the same names.
        writeFile(new File(context.getExternalFilesDir(null), "photos/front.jpg"), "front");
        writeFile(new File(context.getExternalFilesDir(null), "backgrounds/day.png"), "day");

        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_backup_dropbox");
        File uploaded = new File(dropbox, "weighttracker_backup.zip");
        // The upload finishes asynchronously, so the zip is read only once the success toast is
        // the latest one.
        idleUntil(() -> activity.getString(R.string.dropbox_upload_successful).equals(ShadowToast.getTextOfLatestToast()));

        List<String> names = zipNames(uploaded);
        assertTrue(names.toString(), names.contains("database/weightlosstracker"));
        assertTrue(names.toString(), names.contains("photos/front.jpg"));
        assertTrue(names.toString(), names.contains("backgrounds/day.png"));
        // The local zip is built under backups/, next to the folders being zipped, so it must not
        // end up inside itself.
        assertFalse(names.toString(), names.contains("backups/weighttracker_backup.zip"));
        assertFalse("local zip removed",
                new File(context.getExternalFilesDir(null), "backups/weighttracker_backup.zip").exists());
        // The token is not kept after the transfer.
        assertNull(AppPreferences.getInstance(activity).prefs.getString("ACCESS_SECRET", null));
    }

    @Test
    public void backupWithoutDropboxFolderShowsNetworkError() throws Exception {
        // Nothing names a Dropbox folder and the default one is a file: the upload fails.
        Context context = RuntimeEnvironment.getApplication();
        // The default folder path is already taken by a plain file.
        writeFile(new File(context.getFilesDir(), "dropbox"), "not a folder");
        saveRate(context, "2024-03-05", 70.5f);

        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_backup_dropbox");
        idleUntil(() -> activity.getString(R.string.dropbox_network_error).equals(ShadowToast.getTextOfLatestToast()));
        // Even when the upload fails, no local zip is left behind.
        assertFalse(new File(context.getExternalFilesDir(null), "backups/weighttracker_backup.zip").exists());
    }

    @Test
    public void backupWithoutStorageSaysSoAndUploadsNothing() throws Exception {
        File dropbox = temp.newFolder("dropbox");
        System.setProperty("dropbox.folder", dropbox.getPath());
        // Set after the setup's mounted state, so the job sees no storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        saveRate(RuntimeEnvironment.getApplication(), "2024-03-05", 70.5f);

        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_backup_dropbox");
        idleUntil(() -> activity.getString(R.string.external_storage_not_found).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing at all reaches the upload folder.
        assertEquals(0, dropbox.list().length);
    }

    @Test
    public void backupRunsOnceThoughTheActivityIsRecreated() throws Exception {
        // The tasks wait until the activity has been recreated, as a rotation during the copy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The helper collects the job's runnables here instead of running them, so they can run
        // after the activity is recreated.
        List<Runnable> tasks = new ArrayList<Runnable>();
        ActivityController<MainActivity> controller = startInSettingsHoldingTasks(tasks);
        clickPreference(controller.get(), "settings_key_backup_dropbox");
        // Exactly one toast from the held tasks shows that the job ran once, not once per activity
        // instance.
        assertEquals(1, toastsOfHeldTasksAfterRecreate(controller, tasks));
        assertEquals(controller.get().getString(R.string.external_storage_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRequestsDeviceBackupOncePerDay() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow counts dataChanged requests made through any BackupManager of this context.
        ShadowBackupManager backup = shadowOf(new BackupManager(context));
        // setup() drives create, start and resume, where the daily check is made.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, backup.getDataChangedCount());
        String today = DateUtils.formatDate(Calendar.getInstance(), "yyyy-MM-dd");
        assertEquals(today, AppPreferences.getInstance(context).prefs.getString("auto_backup_date", null));

        // Same day: no new request.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, backup.getDataChangedCount());

        // Last request two days ago: a new one, and today's date stored.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -2);
        // Any stored date other than today should trigger a request; two days back is used here.
        AppPreferences.getInstance(context).setAutoBackupDate(DateUtils.formatDate(before, "yyyy-MM-dd"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, backup.getDataChangedCount());
        assertEquals(today, AppPreferences.getInstance(context).prefs.getString("auto_backup_date", null));
    }

    // Issue 26: the agent the manifest names registers a helper for the preferences and one for
    // the database file. Robolectric runs no backup helper's native file writer, so the test reads
    // what the helpers were given and checks that those files are the app's.
    @Test
    public void manifestAgentBacksUpPreferencesAndDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The agent must be the one named in the manifest, or the platform would never call it.
        assertEquals(AppBackupAgent.class.getName(), context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), 0).backupAgentName);
        saveRate(context, "2024-03-05", 70.5f);
        AppPreferences.getInstance(context).setAutoBackupDate("2024-03-05");

        // create() runs the agent's onCreate, which is where the helpers get registered.
        AppBackupAgent agent = BackupAgentController.of(new AppBackupAgent()).create().get();
        Map<String, Object> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        // The asserted order is the key order that the dispatcher's map yields.
        assertEquals("[database, preferences]", helpers.keySet().toString());
        String[] prefs = ReflectionHelpers.getField(helpers.get("preferences"), "mPrefGroups");
        // The preferences helper's first group must be an existing shared_prefs XML file.
        assertTrue(new File(context.getDataDir(), "shared_prefs/" + prefs[0] + ".xml").isFile());
        String[] files = ReflectionHelpers.getField(helpers.get("database"), "mFiles");
        // File helper paths are taken relative to filesDir. Resolving them and comparing canonical
        // forms shows the path points at the real database.
        assertEquals(context.getDatabasePath("weightlosstracker").getCanonicalPath(),
                new File(context.getFilesDir(), files[0]).getCanonicalPath());
        assertTrue(context.getDatabasePath("weightlosstracker").isFile());
    }

    /**
     * Collects the entry names in stream order. getNextEntry returns null after the last entry,
     * and try-with-resources closes the file even if reading fails.
     */
    private static List<String> zipNames(File zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                names.add(entry.getName());
            }
        }
        return names;
    }
}
