// Stand-in for the preference library's CheckBoxPreference, under the name the app's code uses.
package android.support.v7.preference;

/**
 * A platform check box preference.
 */
public class CheckBoxPreference extends Preference {

    CheckBoxPreference(android.preference.CheckBoxPreference platform) {
        super(platform);
    }

    /** setChecked. */
    public void e(boolean checked) {
        ((android.preference.CheckBoxPreference) platform).setChecked(checked);
    }
}
