// Stand-in for the preference library's ListPreference, under the name the app's code uses.
package android.support.v7.preference;

/**
 * A platform list preference. The app writes the entries ({@code g}) and their values
 * ({@code h}) directly, and reads the current value from {@code i}, which follows every accepted
 * change.
 */
public class ListPreference extends Preference {

    /** Entries. */
    public CharSequence[] g;
    /** Entry values. */
    public CharSequence[] h;
    /** The current value. */
    public String i;

    ListPreference(android.preference.ListPreference platform) {
        super(platform);
        g = platform.getEntries();
        h = platform.getEntryValues();
        i = platform.getValue();
    }

    @Override
    boolean changeAccepted(Object newValue) {
        boolean accepted = super.changeAccepted(newValue);
        if (accepted) {
            i = (String) newValue;
        }
        return accepted;
    }

    /** getEntry: the entry of the current value. */
    public CharSequence e() {
        pushEntries();
        return list().getEntry();
    }

    /** setValue. */
    public void a(String value) {
        pushEntries();
        list().setValue(value);
        i = list().getValue();
    }

    /** Hands the entries the app wrote in the fields to the platform preference. */
    private void pushEntries() {
        list().setEntries(g);
        list().setEntryValues(h);
    }

    private android.preference.ListPreference list() {
        return (android.preference.ListPreference) platform;
    }
}
