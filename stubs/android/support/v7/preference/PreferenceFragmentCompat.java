// Stand-in for the preference library's PreferenceFragmentCompat, under the name the app's code uses.
package android.support.v7.preference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A support fragment showing a preference screen, hosted in a platform PreferenceFragment (see
 * {@link Fragment} for the hosting). The platform inflates the screens, lists them, opens the
 * editors and stores the values in the default shared preferences; a(key) gives the app its view
 * of a preference, the same object for the same preference.
 */
public abstract class PreferenceFragmentCompat extends Fragment {

    /** The preference manager, from onCreate on. */
    public PreferenceManager a;

    private final Map<android.preference.Preference, Preference> preferences = new IdentityHashMap<>();

    @Override
    protected android.app.Fragment createHost() {
        return new HostPreferenceFragment();
    }

    private HostPreferenceFragment preferenceHost() {
        return (HostPreferenceFragment) host();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = new PreferenceManager(preferenceHost().getPreferenceManager());
    }

    /** The platform's list of the preferences. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return preferenceHost().platformView(inflater, container, savedInstanceState);
    }

    /** findPreference. */
    public Preference a(CharSequence key) {
        return wrap(preferenceHost().findPreference(key));
    }

    /** addPreferencesFromResource. */
    public void a(int preferencesResId) {
        preferenceHost().addPreferencesFromResource(preferencesResId);
        a.b = (PreferenceScreen) wrap(preferenceHost().getPreferenceScreen());
    }

    private Preference wrap(android.preference.Preference platform) {
        if (platform == null) {
            return null;
        }
        Preference preference = preferences.get(platform);
        if (preference == null) {
            if (platform instanceof android.preference.ListPreference) {
                preference = new ListPreference((android.preference.ListPreference) platform);
            } else if (platform instanceof android.preference.CheckBoxPreference) {
                preference = new CheckBoxPreference((android.preference.CheckBoxPreference) platform);
            } else if (platform instanceof android.preference.PreferenceScreen) {
                preference = new PreferenceScreen((android.preference.PreferenceScreen) platform);
            } else {
                // In this stub, a platform preference of any other type, such as a switch or a
                // text field preference, comes back as a plain Preference. The library's
                // findPreference instead returns the preference's own subclass, so a cast to that
                // subclass fails here.
                preference = new Preference(platform);
            }
            preferences.put(platform, preference);
        }
        return preference;
    }

    /** The platform PreferenceFragment that hosts a support preference fragment. */
    public static class HostPreferenceFragment extends android.preference.PreferenceFragment
            implements Host {
        private Fragment hosted;

        public HostPreferenceFragment() {
        }

        @Override
        public Fragment getHosted() {
            return hosted;
        }

        @Override
        public void setHosted(Fragment fragment) {
            hosted = fragment;
        }

        View platformView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState);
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
            super.onActivityResult(requestCode, resultCode, data);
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
