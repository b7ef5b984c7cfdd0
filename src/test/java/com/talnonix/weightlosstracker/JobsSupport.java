package com.talnonix.weightlosstracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnonix.weightlosstracker.settings.SettingsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: a fresh process (past the first start, if asked), MainActivity built
 * as a launcher builds it, taps on drawer rows and on preference rows, the day page shown, the
 * texts of the dialog on top, and waiting for work done on other threads.
 */
final class JobsSupport {

    private JobsSupport() {
    }

    /** Robolectric keeps static fields between tests; a new process starts without the singletons. */
    static void resetSingletons() throws Exception {
        // Each class keeps its singleton in a static field named instance. Clearing it drops what
        // the last test built. A class without that field fails every test with
        // NoSuchFieldException.
        for (Class<?> type : new Class<?>[] {AppPreferences.class, DatabaseHelper.class, PageCache.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** A new process of a user past the first start: wizard, hints and proposals already seen. */
    static SharedPreferences freshProcess() throws Exception {
        resetSingletons();
        // The upgrades are static too: a new process starts with none marked purchased.
        for (Object upgrade : PageCache.createUpgradeMap().values()) {
            ((Range) upgrade).checked = false;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // These flags mark the wizard, the settings hint and the password and features proposals
        // as already seen.
        prefs.edit().putBoolean("wizard_proposed", true).putBoolean("key_popup_settings", false)
                .putBoolean("password_proposed", true).putBoolean("view_all_features_proposed", true)
                .commit();
        return prefs;
    }

    /** The phone's external storage is there. */
    static void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static MainActivity start() {
        // setup() runs the activity through create, start and resume; idle then runs what those
        // steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts MainActivity as on a later start: the wizard was already offered. */
    static MainActivity startAfterWizard(SharedPreferencesSetup setup) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Written before start, so the activity sees the wizard as already offered from its first
        // onCreate.
        editor.putBoolean("wizard_proposed", true);
        if (setup != null) {
            setup.apply(editor);
        }
        editor.commit();
        return start();
    }

    interface SharedPreferencesSetup {
        void apply(SharedPreferences.Editor editor);
    }

    /** Starts the app and opens Settings from the drawer, as a tap on its row does. */
    static MainActivity startInSettings() {
        MainActivity activity = start();
        assertNotNull(openDrawerItem(activity, R.id.drawer_settings, SettingsFragment.class.getCanonicalName()));
        return activity;
    }

    /** Starts MainActivity in Settings; from now on the AsyncTasks wait in tasks instead of running. */
    static ActivityController<MainActivity> startInSettingsHoldingTasks(List<Runnable> tasks) {
        // The executor override lasts for the rest of the test; held tasks run only when the
        // caller runs them.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNotNull(openDrawerItem(controller.get(), R.id.drawer_settings, SettingsFragment.class.getCanonicalName()));
        return controller;
    }

    /** Recreates the activity, as a rotation does, then runs the held tasks; returns how many toasts they showed. */
    static int toastsOfHeldTasksAfterRecreate(ActivityController<MainActivity> controller, List<Runnable> tasks) {
        idle();
        controller.recreate();
        idle();
        // Toasts are counted before the tasks run, so only the toasts the held tasks show are
        // returned.
        int toasts = ShadowToast.shownToastCount();
        // An index loop, since size is read again each pass: a task that queues another task gets
        // it run too, where a for-each would throw ConcurrentModificationException.
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).run();
        }
        idle();
        return ShadowToast.shownToastCount() - toasts;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while work runs on other threads (AsyncTasks, loaders), until the condition holds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with 10 ms sleeps, about 5 seconds plus the idle time.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check, so a timeout fails with the latest toast in the message.
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    /** Taps the drawer row of the item, as a user does. */
    static void openDrawerItem(MainActivity activity, int itemId) {
        View row = findMenuRow(activity.findViewById(R.id.navigation_view), itemId);
        assertNotNull("drawer item not shown", row);
        row.performClick();
        activity.d().b();
        idle();
    }

    /** Taps the drawer row of the item and returns the screen it opened. */
    static Object openDrawerItem(MainActivity activity, int itemId, String tag) {
        openDrawerItem(activity, itemId);
        return activity.d().a(tag);
    }

    static View findMenuRow(View view, int itemId) {
        if (view == null) {
            return null;
        }
        // Drawer rows carry their MenuItem as the view tag; the row is matched by item id.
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

    /** The first view of the type in the tree, depth first. */
    static <T> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The support fragment shown in the main container. */
    static android.support.v4.app.Fragment shown(MainActivity activity) {
        android.app.Fragment host = activity.getFragmentManager().findFragmentById(R.id.main_container);
        // A support fragment is reached through the Host in the main container; any other fragment
        // there gives null.
        return host instanceof android.support.v4.app.Fragment.Host
                ? ((android.support.v4.app.Fragment.Host) host).getHosted() : null;
    }

    /** The view of the screen shown in the main container. */
    static View shownView(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    /** The day page the pager shows. */
    static DayEntryFragment currentPage(MainActivity activity) {
        return (DayEntryFragment) ((DayPagerAdapter) activity.dailyPager.getAdapter())
                .a(activity.dailyPager, activity.dailyPager.getCurrentItem());
    }

    /** The view of the day page the pager shows. */
    static View pageView(MainActivity activity) {
        // Pager pages are tagged "pager:<pager id>:<position>", so the current item's page is
        // found by that tag.
        return activity.getFragmentManager().findFragmentByTag(
                "pager:" + R.id.daily_pager + ":" + activity.dailyPager.getCurrentItem()).getView();
    }

    /** The preference screen shown in the main container. */
    static PreferenceFragment preferenceScreen(MainActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Taps the row of the preference with the key in the preference screen shown. */
    static void clickPreference(MainActivity activity, String key) {
        clickPreference(preferenceScreen(activity), key);
    }

    /** Taps the row of the preference with the key in the preference screen. */
    static void clickPreference(PreferenceFragment screen, String key) {
        android.preference.Preference preference = screen.findPreference(key);
        assertNotNull("no preference " + key, preference);
        // Preference rows are items of the screen's ListView; the row is matched to the preference
        // by identity, then clicked as a tap does.
        ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                ((MainActivity) screen.getActivity()).d().b();
                idle();
                return;
            }
        }
        // The preference exists but has no row in the list shown.
        throw new AssertionError("preference row not shown: " + key);
    }

    /** The dialog on top, if it shows. */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one has been closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** All texts in the dialog, one a line. */
    static String textsOf(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void clickButton(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** The date the given number of days from today, as the diary keys its entries. */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // PageCache.dateFormat is the form entries are keyed by, so the dates match those the app
        // writes.
        return PageCache.dateFormat.format(calendar.getTime());
    }

    static void saveRate(Context context, String date, float weight) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("weight", Float.valueOf(weight));
        values.put("description", "");
        values.put("categories", "");
        // Saving the same date again replaces that row. Description and categories are empty
        // strings, not null.
        db.replace("rate", null, values);
        db.close();
    }

    static void writeFile(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // An invisible or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
