// Stand-in for the support library's AppCompatActivity, under the obfuscated name the app's code uses.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.ad;
import android.support.v4.app.Fragment;

/**
 * A platform Activity. Its support fragment manager hands on to the platform's, which holds the
 * hosts of the support fragments (see {@link Fragment}); its action bar is the platform's.
 */
public class s extends Activity {

    private ad fragments;
    private AppCompatDelegate delegate;

    /** getSupportFragmentManager */
    public ad d() {
        if (fragments == null) {
            fragments = new ad(getFragmentManager());
        }
        return fragments;
    }

    public ad getSupportFragmentManager() {
        return d();
    }

    /** getDelegate */
    public AppCompatDelegate e() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }
}
