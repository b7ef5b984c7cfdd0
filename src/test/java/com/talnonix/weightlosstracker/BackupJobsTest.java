package com.talnonix.weightlosstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnonix.weightlosstracker.settings.SettingsFragment;
import com.talnonix.weightlosstracker.utils.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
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
import org.robolectric.shadows.ShadowBackupManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J26: Settings, "Back up the data": the database is copied to files/database, zipped with the
 * photos and backgrounds, uploaded to the Dropbox folder and the local zip removed.
 * J3: once a day the start asks Android's backup to run.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void freshProcess() throws Exception {
        resetSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void noDropboxFolder() {
        System.clearProperty("dropbox.folder");
    }

    @Test
    public void backupUploadsZipOfDatabasePhotosAndBackgrounds() throws Exception {
        File dropbox = temp.newFolder("dropbox");
        System.setProperty("dropbox.folder", dropbox.getPath());
        Context context = RuntimeEnvironment.getApplication();
        saveRate(context, "2024-03-04", 71.2f);
        saveRate(context, "2024-03-05", 70.5f);
        writeFile(new File(context.getExternalFilesDir(null), "photos/front.jpg"), "front");
        writeFile(new File(context.getExternalFilesDir(null), "backgrounds/day.png"), "day");

        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_backup_dropbox");
        File uploaded = new File(dropbox, "weighttracker_backup.zip");
        waitFor(() -> activity.getString(R.string.dropbox_upload_successful).equals(ShadowToast.getTextOfLatestToast()));

        List<String> names = zipNames(uploaded);
        assertTrue(names.toString(), names.contains("database/weightlosstracker"));
        assertTrue(names.toString(), names.contains("photos/front.jpg"));
        assertTrue(names.toString(), names.contains("backgrounds/day.png"));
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
        writeFile(new File(context.getFilesDir(), "dropbox"), "not a folder");
        saveRate(context, "2024-03-05", 70.5f);

        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_backup_dropbox");
        waitFor(() -> activity.getString(R.string.dropbox_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(context.getExternalFilesDir(null), "backups/weighttracker_backup.zip").exists());
    }

    @Test
    public void backupWithoutStorageSaysSoAndUploadsNothing() throws Exception {
        File dropbox = temp.newFolder("dropbox");
        System.setProperty("dropbox.folder", dropbox.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        saveRate(RuntimeEnvironment.getApplication(), "2024-03-05", 70.5f);

        MainActivity activity = startInSettings();
        clickPreference(activity, "settings_key_backup_dropbox");
        waitFor(() -> activity.getString(R.string.external_storage_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, dropbox.list().length);
    }

    @Test
    public void startRequestsDeviceBackupOncePerDay() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowBackupManager backup = shadowOf(new BackupManager(context));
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
        AppPreferences.getInstance(context).setAutoBackupDate(DateUtils.formatDate(before, "yyyy-MM-dd"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, backup.getDataChangedCount());
        assertEquals(today, AppPreferences.getInstance(context).prefs.getString("auto_backup_date", null));
    }

    // --- shared with RestoreJobsTest -----------------------------------------------------------

    static void resetSingletons() throws Exception {
        // Robolectric keeps static fields between tests; a new process starts without the singletons.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, DatabaseHelper.class, PageCache.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts the app and opens Settings from the drawer, as a tap on its row does. */
    static MainActivity startInSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View row = findMenuRow(activity.findViewById(R.id.navigation_view), R.id.drawer_settings);
        row.performClick();
        idle();
        assertNotNull(activity.d().a(SettingsFragment.class.getCanonicalName()));
        return activity;
    }

    /** Taps the settings row of the preference with this key. */
    static void clickPreference(MainActivity activity, String key) {
        ListView list = findList(activity.findViewById(R.id.main_container));
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    interface Condition {
        boolean met();
    }

    /** Idles the main looper while AsyncTasks run on their executor, until the condition holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.met());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void saveRate(Context context, String date, float weight) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("weight", Float.valueOf(weight));
        values.put("description", "");
        values.put("categories", "");
        db.replace("rate", null, values);
        db.close();
    }

    static void writeFile(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    static List<String> zipNames(File zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findMenuRow(View view, int itemId) {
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
}
