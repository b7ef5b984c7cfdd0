// Stand-in for the support library's FragmentStatePagerAdapter, under the obfuscated name the app's code uses.
package android.support.v4.app;

/** Fragment pages that are removed when the pager lets go of them, and made anew when it comes back. */
public abstract class ar extends FragmentPages {

    public ar(FragmentManager manager) {
        // Unlike the library, no page state is saved, so pages come back fresh.
        super(manager, false);
    }
}
