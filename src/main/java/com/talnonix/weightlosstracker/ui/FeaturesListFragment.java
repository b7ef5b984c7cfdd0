/*
 * Shows the feature list screen: a ListView whose item clicks go to a SkuItemClickListener holding
 * this fragment, on the background color from AppPreferences. showFeatureDetails builds an
 * UpgradeFeaturesFragment for a feature name for the main container, tagged with that class's
 * canonical name. When the activity exists, the fragment sets the title and reports a screen view
 * to the app analytics tracker.
 */
package com.talnonix.weightlosstracker.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.MyApplication;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.TrackerType;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FeaturesListFragment extends Fragment {

    public FeaturesListFragment() {
    }

    // Opens the detail screen of the given feature in the main container.
    static void showFeatureDetails(FeaturesListFragment fragment, String feature) {
        fragment.getFragmentManager().a().a(R.id.main_container, UpgradeFeaturesFragment.newInstance(feature),
                UpgradeFeaturesFragment.class.getCanonicalName()).a().b();
    }

    public static FeaturesListFragment newInstance() {
        return new FeaturesListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called, where the menu is then emptied.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.features_list_fragment,
                container, false);
        ListView lv = (ListView) rootView.findViewById(R.id.features_list);
        // The listener keeps this fragment, so it can reach showFeatureDetails, which takes the
        // fragment as an argument.
        lv.setOnItemClickListener(new SkuItemClickListener(this));

        rootView.setBackgroundColor(AppPreferences.getInstance(getActivity())
                .getBackgroundColor());

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items added by the activity or other fragments, so this screen
        // shows no options.
        menu.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.features);

        // Requires the application object to be MyApplication.
        Tracker t = ((MyApplication) getActivity().getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);

        // The screen name is set on the tracker before send, so the screen view hit carries it.
        t.setScreenName("FeaturesListF");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
