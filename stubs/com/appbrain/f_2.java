// Stand-in for the AppBrain SDK's ad service (AdService), under the obfuscated name the app's code uses.
package com.appbrain;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the offer wall. There is no ad network here, so the wall is a plain dialog saying that no
 * offers are available.
 */
public class f_2 {

    private v options = new v();

    f_2() {
    }

    /** Sets the options for the next showing. */
    public f_2 a(v options) {
        this.options = options;
        return this;
    }

    /** Shows the offer wall; answers whether it was shown. */
    public boolean b(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("More apps")
                .setMessage("No offers are available right now.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
