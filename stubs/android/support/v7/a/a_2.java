// Stand-in for the support library's ActionBar, under the obfuscated name the app's code uses.
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/** Hands on to the platform's ActionBar. */
public class a_2 {

    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setHomeAsUpIndicator */
    public void a(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setBackgroundDrawable */
    public void a(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }

    /** isShowing */
    public boolean b() {
        return actionBar.isShowing();
    }
}
