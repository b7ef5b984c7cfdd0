// Stand-in for the support library's FragmentManager, under the obfuscated name the app's code uses.
package android.support.v4.app;

public class ad extends FragmentManager {

    public ad(android.app.FragmentManager platform) {
        super(platform);
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return a();
    }

    /** beginTransaction */
    public as a() {
        return new as(platform.beginTransaction());
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        return findFragmentByTag(tag);
    }

    /** executePendingTransactions */
    public boolean b() {
        return platform.executePendingTransactions();
    }

    /** popBackStack */
    public void c() {
        platform.popBackStack();
    }

    /** getBackStackEntryCount */
    public int e() {
        return platform.getBackStackEntryCount();
    }

    /** addOnBackStackChangedListener */
    public void a(final FragmentManager.OnBackStackChangedListener listener) {
        // Each call registers a new wrapper with the platform manager, unlike the support library,
        // which keeps the given listener itself.
        platform.addOnBackStackChangedListener(new android.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                listener.onBackStackChanged();
            }
        });
    }
}
