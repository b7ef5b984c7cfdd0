// Stand-in for the tutorial overlay library's view target, under the name the app's code uses.
package com.github.a.a.a;

import android.app.Activity;
import android.view.View;

/**
 * Points the overlay at the view with the given id in the activity, looked up when it is drawn.
 */
public class c {
    private final int viewId;
    private final Activity activity;

    public c(int viewId, Activity activity) {
        this.viewId = viewId;
        this.activity = activity;
    }

    /**
     * The target view, or null while the activity does not hold it.
     */
    public View getView() {
        // Found on each call, not once as in the library.
        return activity.findViewById(viewId);
    }
}
