/*
 * Tracks the wizard pager for WizardFragment. When a page is selected, it looks up the current
 * fragment and updates the buttons. When the user starts dragging, it saves settings and calls
 * AppUtils.toggleKeyboard with false, just as the button listeners do.
 */
package com.talnonix.weightlosstracker.wizard;

import android.support.v4.view.ViewPager;
import android.support.v4.view.di;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class PageChangeListener implements di {

    final WizardFragment host;

    PageChangeListener(WizardFragment host) {
        this.host = host;
    }

    @Override
    public void a(int position) {
        // The fragment comes from the current item, not the position argument. The first page
        // passes 1, the last page 2 and the middle pages 3, and the measurement and target pages
        // also get syncDependentChecks and initValues called.
        Object obj = host.pagerAdapter.a(host.viewPager, host.viewPager.getCurrentItem());
        if (obj instanceof PresentationFragment) {
            host.updateButtons(1);
        } else if (obj instanceof PersonalInfoFragment) {
            host.updateButtons(3);
        } else if (obj instanceof CalculationsFragment) {
            host.updateButtons(3);
        } else if (obj instanceof MeasurementsFragment) {
            host.updateButtons(3);
            ((MeasurementsFragment) obj).syncDependentChecks();
        } else if (obj instanceof TargetMeasurementsFragment) {
            host.updateButtons(2);
            ((TargetMeasurementsFragment) obj).initValues();
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void b(int state) {
        // 1: the user started dragging the pager
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            host.saveSettings();
            AppUtils.toggleKeyboard(host.viewPager, false);
        }
    }
}
