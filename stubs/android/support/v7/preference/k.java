// Stand-in for the preference library's Preference.OnPreferenceClickListener, under the obfuscated name the app's code uses.
package android.support.v7.preference;

/**
 * Hears a tap on a preference.
 */
public interface k {
    boolean a(Preference preference);
}
