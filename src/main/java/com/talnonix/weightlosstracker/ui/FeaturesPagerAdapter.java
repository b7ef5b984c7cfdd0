/*
 * Supplies the upgrade pager's slides, one FeatureFragment per slide, based on the SKU string held
 * by the owning UpgradeFeaturesFragment. a(position) builds each slide from a title string, a
 * description string, a drawable and a color from AppUtils.pickRandom over PageCache.chartColors.
 * c() reports how many slides each SKU has. The two methods must agree: c() gives 4 for charts,
 * export and package1, 2 for no_ads and 5 for customization, and each switch in a has exactly that
 * many cases starting at 0.
 */
package com.talnonix.weightlosstracker.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ap;

import com.talnonix.weightlosstracker.PageCache;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.AppUtils;

/**
 * Extends ap, passing the child fragment manager to its constructor. The sku is read from the
 * owner on every call rather than copied.
 */
final class FeaturesPagerAdapter extends ap {
    final UpgradeFeaturesFragment fragment;

    public FeaturesPagerAdapter(UpgradeFeaturesFragment fragment, FragmentManager fm) {
        super(fm);this.fragment = fragment;
    }

    /**
     * Builds the slide for one position; the color comes from a fresh AppUtils.pickRandom call
     * each time rather than from a stored value, so it is not fixed per position.
     */
    @Override
    public final Fragment a(int position) {

        // Putting the constant first means a null sku does not throw; a null or unrecognized sku
        // falls through every branch to the null return.
        if ("weighttracker_charts".equals(fragment.sku)) {
            switch (position) {
                case 0:
                    // Every charts slide shares the R.string.charts title, while the description
                    // and drawable step with the position; for example, position 2 uses
                    // upgrade_charts_presentation3 and charts3.
                    return FeatureFragment.newInstance(fragment.getString(R.string.charts), fragment.getString(R.string.upgrade_charts_presentation1), R.drawable.charts1, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 1:
                    return FeatureFragment.newInstance(fragment.getString(R.string.charts), fragment.getString(R.string.upgrade_charts_presentation2), R.drawable.charts2, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 2:
                    return FeatureFragment.newInstance(fragment.getString(R.string.charts), fragment.getString(R.string.upgrade_charts_presentation3), R.drawable.charts3, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 3:
                    return FeatureFragment.newInstance(fragment.getString(R.string.charts), fragment.getString(R.string.upgrade_charts_presentation4), R.drawable.charts4, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
            }
        } else if ("weighttracker_export".equals(fragment.sku)) {
            switch (position) {
                case 0:
                    // Export slides follow the same pattern, with the export_html title and
                    // drawables export1 to export4.
                    return FeatureFragment.newInstance(fragment.getString(R.string.export_html), fragment.getString(R.string.upgrade_export_presentation1), R.drawable.export1, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 1:
                    return FeatureFragment.newInstance(fragment.getString(R.string.export_html), fragment.getString(R.string.upgrade_export_presentation2), R.drawable.export2, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 2:
                    return FeatureFragment.newInstance(fragment.getString(R.string.export_html), fragment.getString(R.string.upgrade_export_presentation3), R.drawable.export3, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 3:
                    return FeatureFragment.newInstance(fragment.getString(R.string.export_html), fragment.getString(R.string.upgrade_export_presentation4), R.drawable.export4, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
            }
        } else if ("weighttracker_no_ads".equals(fragment.sku)) {
            // No-ads has two slides, positions 0 and 1, matching the 2 returned by c().
            switch (position) {
                case 0:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_no_ads), fragment.getString(R.string.upgrade_no_ads_presentation1), R.drawable.no_ads1, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 1:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_no_ads), fragment.getString(R.string.upgrade_no_ads_presentation2), R.drawable.no_ads2, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
            }
        } else if ("weighttracker_customization".equals(fragment.sku)) {
            // Customization is the only SKU with five slides, positions 0 to 4, matching the 5
            // from c().
            switch (position) {
                case 0:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_customization), fragment.getString(R.string.upgrade_customization_presentation1), R.drawable.custom1, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 1:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_customization), fragment.getString(R.string.upgrade_customization_presentation2), R.drawable.custom2, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 2:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_customization), fragment.getString(R.string.upgrade_customization_presentation3), R.drawable.custom3, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 3:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_customization), fragment.getString(R.string.upgrade_customization_presentation4), R.drawable.custom4, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 4:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_customization), fragment.getString(R.string.upgrade_customization_presentation5), R.drawable.custom5, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
            }
        } else if ("weighttracker_package1".equals(fragment.sku)) {
            switch (position) {
                case 0:
                    // The package opens with its own description and drawable.
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_package), fragment.getString(R.string.upgrade_package2_presentation1), R.drawable.package1, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 1:
                    // Its later slides reuse the first slide of the other SKUs: position 1 shows
                    // no_ads1, position 2 custom1 and position 3 export1, each under the
                    // upgrade_package title.
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_package), fragment.getString(R.string.upgrade_no_ads_presentation1), R.drawable.no_ads1, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 2:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_package), fragment.getString(R.string.upgrade_customization_presentation1), R.drawable.custom1, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
                case 3:
                    return FeatureFragment.newInstance(fragment.getString(R.string.upgrade_package), fragment.getString(R.string.upgrade_export_presentation1), R.drawable.export1, AppUtils.pickRandom(PageCache.chartColors), fragment.sku);
            }
        }
        // Reached for an unrecognized sku, or for a position past the last case of the SKU's
        // switch.
        return null;
    }

    /**
     * Slide count per SKU, always one more than the highest case index in the matching switch of
     * a.
     */
    @Override
    public final int c() {
        // number of pages depending on the SKU
        if ("weighttracker_charts".equals(fragment.sku)) {
            return 4;
        }
        if ("weighttracker_export".equals(fragment.sku)) {
            return 4;
        }
        if ("weighttracker_no_ads".equals(fragment.sku)) {
            return 2;
        }
        if ("weighttracker_customization".equals(fragment.sku)) {
            return 5;
        }
        if ("weighttracker_package1".equals(fragment.sku)) {
            return 4;
        }

        // A null or unrecognized sku gives zero slides, which matches a returning null for every
        // position.
        return 0;
    }
}
