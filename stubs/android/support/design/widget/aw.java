// Stand-in for the design library's Snackbar action click wrapper, under the obfuscated name the app's code uses.
package android.support.design.widget;

import android.view.View;

/**
 * Runs the action's listener, then dismisses the snackbar.
 */
public class aw implements View.OnClickListener {

    static final int DISMISS_EVENT_ACTION = 1;

    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public aw(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        bi.a().dismiss(snackbar.e, DISMISS_EVENT_ACTION);
    }
}
