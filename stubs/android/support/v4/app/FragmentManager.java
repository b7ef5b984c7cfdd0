// Stand-in for the support library's FragmentManager, under the name the app's code uses.
package android.support.v4.app;

/**
 * Hands on to the platform's FragmentManager that holds the hosts of the support fragments
 * (see {@link Fragment}).
 */
public abstract class FragmentManager {

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public abstract FragmentTransaction beginTransaction();

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment found = platform.findFragmentByTag(tag);
        return found instanceof Fragment.Host ? Fragment.hosted(found) : null;
    }
}
