/*
 * Help screen defined by R.xml.help inside the help_fragment layout, with FAQ, problem report and
 * suggestion entries whose listeners hold this fragment. onCreate reads the app name and the email
 * chooser title from resources. onActivityCreated sends an analytics screen view and then picks
 * the support address. ProblemReportClickListener reads all three fields when it builds its email,
 * so they must be set before a click.
 */
package com.talnonix.weightlosstracker.settings;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.MainActivity;
import com.talnonix.weightlosstracker.MyApplication;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.TrackerType;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Fragmentul pentru help
 */

public class HelpFragment extends android.support.v7.preference.m {
    /**
     * Package-private so the click listeners in this package can read them.
     */
    String appName;
    CharSequence chooserTitle;
    /**
     * Default support address; onActivityCreated swaps it for the pro address when a listed
     * purchase is found.
     */
    String supportEmail = "support@mail.example";

    public HelpFragment() {
    }

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(R.xml.help);

        setHasOptionsMenu(true);
        appName = getResources().getString(R.string.app_name);
        chooserTitle = getResources().getString(R.string.choose_email_client);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_fragment, container, false);
        ViewGroup mainFrame = (ViewGroup) view.findViewById(R.id.help_main_frame);
        // Same embedding as on the About screen: the superclass view is created inside
        // help_main_frame and added to it when non-null.
        View listView = super.onCreateView(inflater, mainFrame, savedInstanceState);
        if (listView != null) {
            mainFrame.addView(listView);
        }

        // Each key must give a non-null Preference, or the listener assignments throw
        // NullPointerException.
        Preference faqPref = a("help_key_faq");
        Preference problemPref = a("help_key_problem");
        Preference suggestionPref = a("help_key_suggestion");

        faqPref.n = new HelpFaqClickListener(this);
        problemPref.n = new ProblemReportClickListener(this);
        suggestionPref.n = new HelpSuggestionClickListener(this);

        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        int backgroundColor = appPreferences.getBackgroundColor();
        view.setBackgroundColor(backgroundColor);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.help);

        MyApplication application = (MyApplication) getActivity().getApplication();
        Tracker tracker = application.getTracker(TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("HelpF");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The host must be MainActivity. The six product ids are passed in one array, and a true
        // result from hasAnyPurchase selects the pro address.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.hasAnyPurchase(new String[]{
                        "weighttracker_no_ads",
                        "weighttracker_customization",
                        "weighttracker_charts",
                        "weighttracker_export",
                        "weighttracker_package1",
                        "weighttracker_package2"
                }
        )) {
            supportEmail = "support.pro@mail.example";
        }


    }
}
