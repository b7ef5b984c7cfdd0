// Stand-in for the support library's Fragment, under the name the app's code uses.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support fragment lives inside a platform fragment, its host. The platform's FragmentManager
 * adds, shows, saves, restores and pops the host, and the host hands every lifecycle call on to
 * this fragment; lifecycle order, back stack, tags, target fragments, child managers, options
 * menus and activity results therefore come from the platform. (The support fragment cannot be a
 * platform fragment itself: the platform's getFragmentManager() is final and returns its own type.)
 * <p>
 * A subclass supplies its view from onCreateView, as on the platform; the host returns it as its
 * own view. A subclass that needs another kind of platform fragment as its host (DialogFragment
 * does, with a platform DialogFragment) overrides createHost() to return a new one. That host is
 * a public class with a public no-argument constructor (the platform makes it anew when it
 * restores the activity); it implements {@link Host}, keeping the fragment setHosted gives it, and
 * each of its lifecycle methods calls super and then the same method of {@code hosted(this)}, as
 * {@link HostFragment} does. host() gives the host to the fragment's own code.
 */
public class Fragment {

    /** Implemented by each platform fragment that hosts a support fragment. */
    public interface Host {
        Fragment getHosted();

        void setHosted(Fragment fragment);
    }

    // Keys of the host's arguments, from which a host the platform restored makes its fragment anew.
    private static final String CLASS = "android.support.v4.app.Fragment.class";
    private static final String ARGUMENTS = "android.support.v4.app.Fragment.arguments";

    private android.app.Fragment host;
    private Bundle arguments;

    public Fragment() {
    }

    /** The platform fragment that will host this one. */
    protected android.app.Fragment createHost() {
        return new HostFragment();
    }

    /** This fragment's host, made on first use. */
    protected final android.app.Fragment host() {
        if (host == null) {
            android.app.Fragment made = createHost();
            Bundle state = new Bundle();
            state.putString(CLASS, getClass().getName());
            state.putBundle(ARGUMENTS, arguments);
            made.setArguments(state);
            ((Host) made).setHosted(this);
            host = made;
        }
        return host;
    }

    /**
     * The support fragment in the given host. A host that the platform made anew on restoring
     * its activity gets a new fragment of the class and with the arguments its own arguments name.
     */
    public static Fragment hosted(android.app.Fragment host) {
        Fragment fragment = ((Host) host).getHosted();
        if (fragment == null) {
            Bundle state = host.getArguments();
            try {
                fragment = (Fragment) Class.forName(state.getString(CLASS)).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to instantiate fragment " + state.getString(CLASS), e);
            }
            fragment.arguments = state.getBundle(ARGUMENTS);
            fragment.host = host;
            ((Host) host).setHosted(fragment);
        }
        return fragment;
    }

    public final Activity getActivity() {
        return host().getActivity();
    }

    public Context getContext() {
        return host().getContext();
    }

    public final Resources getResources() {
        return host().getResources();
    }

    public final String getString(int resId) {
        return host().getString(resId);
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
        // Nothing is checked here. The library's setArguments can throw IllegalStateException once
        // the fragment is active.
        if (host != null) {
            host.getArguments().putBundle(ARGUMENTS, args);
        }
    }

    public final ad getFragmentManager() {
        android.app.FragmentManager manager = host().getFragmentManager();
        // Each call makes a new wrapper, whereas the library returns the same manager every time.
        // Two wrappers of one manager are therefore not ==.
        return manager == null ? null : new ad(manager);
    }

    public final ad getChildFragmentManager() {
        return new ad(host().getChildFragmentManager());
    }

    public final Fragment getTargetFragment() {
        android.app.Fragment target = host().getTargetFragment();
        return target == null ? null : hosted(target);
    }

    public final int getTargetRequestCode() {
        return host().getTargetRequestCode();
    }

    public void setTargetFragment(Fragment fragment, int requestCode) {
        host().setTargetFragment(fragment == null ? null : fragment.host(), requestCode);
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        host().setHasOptionsMenu(hasMenu);
    }

    public void setRetainInstance(boolean retain) {
        host().setRetainInstance(retain);
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Any request code is passed on here. The library throws for codes that use more than the
        // low 16 bits.
        host().startActivityForResult(intent, requestCode);
    }

    // Lifecycle, called by the host after the platform's own step.

    public void onAttach(Context context) {
        Activity activity = getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** The platform fragment that hosts a plain support fragment. */
    public static class HostFragment extends android.app.Fragment implements Host {
        private Fragment hosted;

        public HostFragment() {
        }

        @Override
        public Fragment getHosted() {
            return hosted;
        }

        @Override
        public void setHosted(Fragment fragment) {
            hosted = fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            hosted(this).onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            hosted(this).onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return hosted(this).onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            hosted(this).onActivityCreated(savedInstanceState);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            hosted(this).onViewStateRestored(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            hosted(this).onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            hosted(this).onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            hosted(this).onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            hosted(this).onStop();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            hosted(this).onDetach();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            hosted(this).onSaveInstanceState(outState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            hosted(this).onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            hosted(this).onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return hosted(this).onOptionsItemSelected(item);
        }
    }
}
