// Stand-in for the preference library's Preference, under the name the app's code uses.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

/**
 * A preference of a platform preference screen, as the app sees it. The app sets its listeners
 * in fields {@code n} (tap) and {@code m} (change); the platform preference asks them when the
 * tap or the change comes.
 */
public class Preference {

    public interface OnPreferenceClickListener extends k {
        boolean onPreferenceClick(Preference preference);

        @Override
        default boolean a(Preference preference) {
            return onPreferenceClick(preference);
        }
    }

    public interface OnPreferenceChangeListener extends j {
    }

    /** Change listener. */
    public j m;
    /** Click listener. */
    public k n;
    /** The preference's context. */
    public Context j;

    final android.preference.Preference platform;

    Preference(android.preference.Preference platform) {
        this.platform = platform;
        j = platform.getContext();
        platform.setOnPreferenceClickListener(
                new android.preference.Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(android.preference.Preference preference) {
                        return n != null && n.a(Preference.this);
                    }
                });
        platform.setOnPreferenceChangeListener(
                new android.preference.Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(android.preference.Preference preference,
                            Object newValue) {
                        return changeAccepted(newValue);
                    }
                });
    }

    /** Asks the change listener; a preference without one takes every value. */
    boolean changeAccepted(Object newValue) {
        return m == null || m.a(newValue);
    }

    /** getSharedPreferences. */
    public SharedPreferences h() {
        return platform.getSharedPreferences();
    }

    /** setIcon. */
    public void a(Drawable icon) {
        platform.setIcon(icon);
    }

    /** setSummary. */
    public void a(CharSequence summary) {
        platform.setSummary(summary);
    }

    /** setSummary from a string resource. */
    public void b(int summaryRes) {
        platform.setSummary(summaryRes);
    }
}
