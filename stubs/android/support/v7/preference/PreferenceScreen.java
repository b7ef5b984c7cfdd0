// Stand-in for the preference library's PreferenceScreen, reached by the app's code only through PreferenceManager's field b.
package android.support.v7.preference;

/**
 * The platform preference screen a fragment shows.
 */
public class PreferenceScreen extends Preference {

    PreferenceScreen(android.preference.PreferenceScreen platform) {
        super(platform);
    }
}
