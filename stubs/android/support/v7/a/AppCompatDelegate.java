// Stand-in for the support library's AppCompatDelegate, which the app's code reaches unnamed through s.e().
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;

/** Hands on to the platform activity's action bar. */
public class AppCompatDelegate {

    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** getSupportActionBar: null while the activity has none. */
    public a_2 a() {
        ActionBar actionBar = activity.getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }

    /** setSupportActionBar */
    public void a(android.support.v7.widget.Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
