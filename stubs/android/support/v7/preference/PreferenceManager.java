// Stand-in for the preference library's PreferenceManager, reached by the app's code only through the fragment's field a.
package android.support.v7.preference;

import android.content.SharedPreferences;

/**
 * The platform preference manager of a preference fragment: the default shared preferences and
 * the screen in field {@code b}.
 */
public class PreferenceManager {

    /** The screen shown. */
    public PreferenceScreen b;

    private final android.preference.PreferenceManager platform;

    PreferenceManager(android.preference.PreferenceManager platform) {
        this.platform = platform;
    }

    /** getSharedPreferences. */
    public SharedPreferences b() {
        return platform.getSharedPreferences();
    }
}
