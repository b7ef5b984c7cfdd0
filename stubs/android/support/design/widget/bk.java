// Stand-in for the design library's SnackbarManager.Callback, under the obfuscated name the app's code uses.
package android.support.design.widget;

/**
 * What the snackbar manager asks of a snackbar: show it, or dismiss it for a reason.
 */
public interface bk {
    /** show. */
    void a();

    /** dismiss, with the event that caused it. */
    void a(int event);
}
