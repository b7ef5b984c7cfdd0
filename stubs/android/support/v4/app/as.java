// Stand-in for the support library's FragmentTransaction, under the obfuscated name the app's code uses.
package android.support.v4.app;

public class as extends FragmentTransaction {

    as(android.app.FragmentTransaction platform) {
        super(platform);
    }

    /** remove */
    @Override
    public as a(Fragment fragment) {
        super.a(fragment);
        return this;
    }

    /** add, with no view (a headless or retained fragment) */
    public as a(Fragment fragment, String tag) {
        platform.add(fragment.host(), tag);
        return this;
    }

    /** add into the container with the given id, over what it already shows */
    public as a(int containerViewId, Fragment fragment, String tag) {
        platform.add(containerViewId, fragment.host(), tag);
        return this;
    }

    /** addToBackStack(null) */
    public as a() {
        platform.addToBackStack(null);
        return this;
    }
}
