/*
 * Keeps the upgrade screen's previous and next buttons in step with the pager position given to a.
 * Position 0 hides previous, the last page (pagerAdapter.c() minus 1) hides next, and any page in
 * between shows both. For example, with 4 pages, position 3 hides next.
 */
package com.talnonix.weightlosstracker.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

final class FeaturesPageChangeListener implements ViewPager.OnPageChangeListener {
    final UpgradeFeaturesFragment fragment;

    FeaturesPageChangeListener(UpgradeFeaturesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll progress and the state passed to b are ignored; only a reacts to the page position.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void a(int position) {
        if (position == 0) {
            fragment.previousButton.setVisibility(View.INVISIBLE);
            fragment.nextButton.setVisibility(View.VISIBLE);
        }
        else if (position == fragment.pagerAdapter.c() - 1) {
            fragment.previousButton.setVisibility(View.VISIBLE);
            fragment.nextButton.setVisibility(View.INVISIBLE);
        } else {
            fragment.previousButton.setVisibility(View.VISIBLE);
            fragment.nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void b(int state) {

    }
}
