/*
 * Shows a swipeable set of feature slides for one SKU, with previous and next buttons and a circle
 * indicator. newInstance puts the SKU into the arguments bundle, and onCreate reads it back and
 * builds a FeaturesPagerAdapter on the child fragment manager. onCreateView then wires up the
 * pager, depth transformer, buttons and indicator. The helper listeners and the adapter read the
 * package-private fields directly, so onCreate must run before the adapter is used, and
 * onCreateView must run before any button or page listener fires.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.viewpagerindicator.CirclePageIndicator;

import org.acra.ACRA;

public class UpgradeFeaturesFragment extends Fragment {

    String sku;
    ViewPager pager;
    ImageButton previousButton;
    ImageButton nextButton;

    ap pagerAdapter;

    private ChangeListener messageListener;

    /**
     * Builds up the fragment and appends the parameters to the fragment bundle.
     *
     * @param sku SKU of the selected service
     * @return The fragment object.
     */
    public static UpgradeFeaturesFragment newInstance(String sku) {
        UpgradeFeaturesFragment frag = new UpgradeFeaturesFragment();
        Bundle args = new Bundle();
        args.putString("sku", sku);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the interface our fragment uses.
        try {
            // onAttach runs before onCreate, so messageListener is already set if the catch block
            // in onCreate needs to show its toast.
            messageListener = (ChangeListener) context;
        } catch (ClassCastException e) {
            // The hosting context doesn't implement the right interfaces
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // A missing or null sku falls back to weighttracker_no_ads; any other string is kept as
        // given, and FeaturesPagerAdapter reports 0 slides if it does not recognize it.
        sku = args.getString("sku", "weighttracker_no_ads");

        try {
            pagerAdapter = new FeaturesPagerAdapter(this, getChildFragmentManager());
        } catch (NoSuchMethodError error) {
            messageListener.showToast(Toast.LENGTH_LONG, R.string.features_will_arrive_soon);
            ACRA.getErrorReporter().putCustomData("getChildFragmentManager", "features_will_arrive_soon");
            ACRA.getErrorReporter().handleException(error);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.features_manager_fragment, container, false);

        pager = (ViewPager) v.findViewById(R.id.features_pager);
        pager.setPageTransformer$382b7817(new DepthPageTransformer());
        pager.setAdapter(pagerAdapter);
        pager.a(new FeaturesPageChangeListener(this));
        previousButton = (ImageButton) v.findViewById(R.id.features_previous_bt);
        // The pager opens on its first page, so previous starts hidden; after that,
        // FeaturesPageChangeListener sets both buttons.
        previousButton.setVisibility(View.INVISIBLE);
        previousButton.setOnClickListener(new PreviousClickListener(this));

        nextButton = (ImageButton) v.findViewById(R.id.features_next_bt);
        nextButton.setOnClickListener(new NextClickListener(this));
        CirclePageIndicator mIndicator = (CirclePageIndicator) v.findViewById(R.id.features_indicator);
        mIndicator.setViewPager(pager);

        return v;
    }
}
