// Stand-in for the preference library's Preference.OnPreferenceChangeListener, under the obfuscated name the app's code uses.
package android.support.v7.preference;

/**
 * Hears a preference about to take a new value; false keeps the old one.
 */
public interface j {
    boolean a(Object newValue);
}
