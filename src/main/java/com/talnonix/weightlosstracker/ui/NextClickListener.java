/*
 * Moves the owning fragment's pager forward one page, taking getCurrentItem() plus 1 as the target
 * and passing it to setCurrentItem$2563266.
 */
package com.talnonix.weightlosstracker.ui;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final UpgradeFeaturesFragment fragment;

    NextClickListener(UpgradeFeaturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.pager.setCurrentItem$2563266(fragment.pager.getCurrentItem() + 1);
        new StringBuilder("Next click: ").append(fragment.pager.getCurrentItem());
    }
}
