/*
 * Maps a tapped row in the features list to an SKU string and calls
 * FeaturesListFragment.showFeatureDetails with the owning fragment and that SKU. Row 0 is no_ads,
 * row 1 customization, row 2 export and row 3 package1.
 */
package com.talnonix.weightlosstracker.ui;

import android.view.View;
import android.widget.AdapterView;

final class SkuItemClickListener implements AdapterView.OnItemClickListener {
    final FeaturesListFragment fragment;

    SkuItemClickListener(FeaturesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        {
            // A position above 3 matches no case, so the tap does nothing.
            switch (position) {
                case 0: {
                    FeaturesListFragment.showFeatureDetails(fragment, "weighttracker_no_ads");
                    break;
                }
                case 1: {
                    FeaturesListFragment.showFeatureDetails(fragment, "weighttracker_customization");
                    break;
                }
                case 2: {
                    FeaturesListFragment.showFeatureDetails(fragment, "weighttracker_export");
                    break;
                }
                case 3: {
                    FeaturesListFragment.showFeatureDetails(fragment, "weighttracker_package1");
                    break;
                }
            }
            return;
        }
    }
}
