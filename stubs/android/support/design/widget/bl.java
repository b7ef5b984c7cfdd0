// Stand-in for the design library's SnackbarManager.SnackbarRecord, under the obfuscated name the app's code uses.
package android.support.design.widget;

/**
 * One snackbar waiting or showing in the manager: its callback and duration.
 */
public class bl {

    /**
     * Held strongly here; the library holds the callback weakly.
     */
    final bk a;
    /** Duration: Snackbar.LENGTH_* or milliseconds. */
    public int b;

    public bl(int duration, bk callback) {
        a = callback;
        b = duration;
    }
}
