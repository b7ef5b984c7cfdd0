// Stand-in for the support library's AlertDialog (its Builder), under the name the app's code uses.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    private AlertDialog() {
    }

    /** The same builder as android.support.v7.a.r, under its real name. */
    public static class Builder extends android.support.v7.a.r {
        public Builder(Context context) {
            super(context);
        }
    }
}
