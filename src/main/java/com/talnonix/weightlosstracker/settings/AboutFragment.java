/*
 * About screen defined by R.xml.about inside the about_fragment layout. onCreateView embeds the
 * superclass view in about_main_frame, passes the installed version name to the version
 * preference, assigns feedback, credits and changelog listeners that each hold this fragment, and
 * paints the saved background color. onActivityCreated sets the title and sends an analytics
 * screen view. onDetach passes both dialog fields to AppUtils.dismissSafely before detaching.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.MyApplication;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.TrackerType;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.acra.ACRA;

/**
 * Fragmentul pentru about/voteaza/credite
 */

public class AboutFragment extends android.support.v7.preference.m {
    /**
     * Package-private so other classes in this package can reach them; nothing in this class
     * assigns them, and onDetach hands both to AppUtils.dismissSafely.
     */
    android.support.v7.a.q dialog;
    android.support.v7.a.q secondDialog;

    public AboutFragment() {
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(R.xml.about);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);
        ViewGroup mainFrame = (ViewGroup) view.findViewById(R.id.about_main_frame);
        // The superclass view is created with mainFrame as its container and then added to it; a
        // null result leaves the frame empty.
        View listView = super.onCreateView(inflater, mainFrame, savedInstanceState);
        if (listView != null) {
            mainFrame.addView(listView);
        }

        // Starts as the unknown string, so a NameNotFoundException, which is reported to ACRA,
        // still leaves a text to pass on.
        String versionName = getResources().getString(R.string.unknown);
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ACRA.getErrorReporter().handleException(e);
        }

        // Each key must resolve to a non-null Preference, or the assignments below throw
        // NullPointerException.
        Preference versionPref = a("about_key_version");
        Preference ratePref = a("about_key_rate");
        Preference creditsPref = a("about_key_credits");
        Preference changelogPref = a("about_key_changelog");

        versionPref.a(versionName);
        ratePref.n = new FeedbackListener(this);
        creditsPref.n = new CreditsListener(this);
        changelogPref.n = new ChangelogListener(this);

        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        int backgroundColor = appPreferences.getBackgroundColor();
        view.setBackgroundColor(backgroundColor);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every menu item, so this screen shows no options of its own.
        menu.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.about);

        // Assumes the application class is MyApplication; the cast fails otherwise.
        MyApplication application = (MyApplication) getActivity().getApplication();
        Tracker tracker = application.getTracker(TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("AboutF");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDetach() {
        AppUtils.dismissSafely(dialog);
        AppUtils.dismissSafely(secondDialog);

        super.onDetach();
    }
}
