// Stand-in for the support library's FragmentTransaction, under the name the app's code uses.
package android.support.v4.app;

/**
 * Hands on to a platform FragmentTransaction, which adds and removes the fragments' hosts
 * (see {@link Fragment}).
 */
public abstract class FragmentTransaction {

    final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    /** remove */
    public FragmentTransaction a(Fragment fragment) {
        platform.remove(fragment.host());
        return this;
    }

    /** commit */
    public int b() {
        return platform.commit();
    }
}
