/*
 * Preference screen for the four custom backgrounds: day, month, list and lock. onAttach requires
 * the host to implement SettingsListener. onCreateView wraps the preference list in its own
 * layout, applies the app background color, and gives each background preference its own click
 * listener. The fragment listens for shared preference changes between onResume and onPause.
 * onDetach tells the host through onSettingsChanged that settings may have changed.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.MyApplication;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.TrackerType;
import com.talnonix.weightlosstracker.listeners.SettingsListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BackgroundsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SettingsListener hostListener;

    public BackgroundsFragment(){
    }

    public static BackgroundsFragment newInstance() {
        return new BackgroundsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement SettingsListener fails here with a ClassCastException
        // naming the context, rather than later at onDetach.
        try {
            hostListener = (SettingsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(R.xml.backgrounds);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mainView = (ViewGroup) inflater.inflate(
                R.layout.backgrounds_fragment, container, false);
        ViewGroup fragmentContainer = (ViewGroup) mainView.findViewById(R.id.backgrounds_main_frame);
        // The superclass builds the preference list, which is placed inside
        // backgrounds_main_frame. A null result leaves the frame empty.
        View view = super.onCreateView(inflater, fragmentContainer, savedInstanceState);
        if (view != null) {
            fragmentContainer.addView(view);
        }
        // The four listeners differ only in the type they pass to BackgroundDialogFragment: 0 day,
        // 1 month, 2 list, 3 lock.
        Preference dayBg = a("settings_key_custom_day_background");
        dayBg.n = new DayBackgroundClickListener(this);
        Preference monthBg = a("settings_key_custom_month_background");
        monthBg.n = new MonthBackgroundClickListener(this);
        Preference listBg = a("settings_key_custom_list_background");
        listBg.n = new ListBackgroundClickListener(this);
        Preference lockBg = a("settings_key_custom_lock_background");
        lockBg.n = new LockBackgroundClickListener(this);

        // Painted on the outer layout, so the background color shows around the preference list as
        // well.
        mainView.setBackgroundColor(AppPreferences.getInstance(getActivity()).getBackgroundColor());
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.custom_backgrounds);

        // Casting to MyApplication requires the app's Application class to be MyApplication. Each
        // time the activity is created, a screen view named "CustomBackgroundsF" is sent with
        // advertising id collection turned on.
        Tracker appTracker = ((MyApplication) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
        appTracker.enableAdvertisingIdCollection(true);
        appTracker.setScreenName("CustomBackgroundsF");
        appTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu so this screen shows no option items.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so preference changes are delivered only while
        // the fragment is resumed.
        a.b().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        a.b.h().unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public void onDetach() {
        // The host is notified before super.onDetach, while the fragment is still attached. This
        // happens on every detach, whether or not anything changed.
        hostListener.onSettingsChanged();
        super.onDetach();
    }
}
