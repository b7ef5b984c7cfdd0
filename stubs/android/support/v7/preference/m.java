// Stand-in for the preference library's PreferenceFragmentCompat, under the obfuscated name the app's code uses.
package android.support.v7.preference;

/**
 * The same preference fragment as {@link PreferenceFragmentCompat}, under the other name.
 */
public abstract class m extends PreferenceFragmentCompat {
}
