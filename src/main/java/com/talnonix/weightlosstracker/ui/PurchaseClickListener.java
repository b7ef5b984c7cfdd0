/*
 * Forwards a purchase button click to the host's ValueListener with the fragment's SKU;
 * purchaseListener is set only once FeatureFragment.onAttach has run.
 */
package com.talnonix.weightlosstracker.ui;

import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {

    final FeatureFragment featureFragment;

    PurchaseClickListener(FeatureFragment featureFragment) {
        super();

        this.featureFragment = featureFragment;
    }

    @Override
    public final void onClick(View view) {
        featureFragment.purchaseListener.onValueChanged(featureFragment.featureSku);
    }
}
