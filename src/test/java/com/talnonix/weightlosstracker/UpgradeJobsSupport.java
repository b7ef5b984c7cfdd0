package com.talnonix.weightlosstracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the upgrade, ad, background, promotion, about and help job tests share: a fresh process
 * past the first start, MainActivity built as a launcher builds it, taps on drawer rows and on
 * preference rows, and the texts of the dialog on top.
 */
final class UpgradeJobsSupport {

    private UpgradeJobsSupport() {
    }

    /** Robolectric keeps static fields between tests; a new process starts without the singletons. */
    static SharedPreferences freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {AppPreferences.class, DatabaseHelper.class, PageCache.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The upgrades are static too: a new process starts with none marked purchased.
        for (Object upgrade : PageCache.createUpgradeMap().values()) {
            ((Range) upgrade).checked = false;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A user past the first start: wizard, hints and proposals already seen.
        prefs.edit().putBoolean("wizard_proposed", true).putBoolean("key_popup_settings", false)
                .putBoolean("password_proposed", true).putBoolean("view_all_features_proposed", true)
                .commit();
        return prefs;
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (work posted back from other threads). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    /** Taps the drawer row of the item, as a user does. */
    static void openDrawerItem(MainActivity activity, int itemId) {
        View row = findMenuRow(activity.findViewById(R.id.navigation_view), itemId);
        assertNotNull("drawer item not shown", row);
        row.performClick();
        activity.d().b();
        idle();
    }

    /** The support fragment shown in the main container. */
    static android.support.v4.app.Fragment shown(MainActivity activity) {
        android.app.Fragment host = activity.getFragmentManager().findFragmentById(R.id.main_container);
        return host instanceof android.support.v4.app.Fragment.Host
                ? ((android.support.v4.app.Fragment.Host) host).getHosted() : null;
    }

    /** The view of the screen shown in the main container. */
    static View shownView(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    /** Taps the row of the preference with the key in the preference screen shown. */
    static void clickPreference(MainActivity activity, String key) {
        android.preference.PreferenceFragment host = (android.preference.PreferenceFragment)
                activity.getFragmentManager().findFragmentById(R.id.main_container);
        android.preference.Preference preference = host.findPreference(key);
        assertNotNull("no preference " + key, preference);
        ListView list = (ListView) host.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                activity.d().b();
                idle();
                return;
            }
        }
        throw new AssertionError("preference row not shown: " + key);
    }

    /** The dialog on top, if it shows. */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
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

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
