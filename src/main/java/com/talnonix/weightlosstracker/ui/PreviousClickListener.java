/*
 * Moves the owning fragment's pager back one page, taking getCurrentItem() minus 1 as the target
 * and passing it to setCurrentItem$2563266.
 */
package com.talnonix.weightlosstracker.ui;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {
    final UpgradeFeaturesFragment fragment;

    PreviousClickListener(UpgradeFeaturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.pager.setCurrentItem$2563266(fragment.pager.getCurrentItem() - 1);
        new StringBuilder("Previous click: ").append(fragment.pager.getCurrentItem());
    }
}
