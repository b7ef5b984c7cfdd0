// Stand-in for the support library's FragmentPagerAdapter, under the obfuscated name the app's code uses.
package android.support.v4.app;

/** Fragment pages that are kept (detached) when the pager lets go of them. */
public abstract class ap extends FragmentPages {

    public ap(FragmentManager manager) {
        super(manager, true);
    }
}
