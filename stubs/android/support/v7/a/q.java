// Stand-in for the support library's AlertDialog, under the obfuscated name the app's code uses.
package android.support.v7.a;

import android.content.Context;

/** The platform's AlertDialog; {@link r} fills it in. */
public class q extends android.app.AlertDialog {

    public q(Context context) {
        super(context);
    }
}
