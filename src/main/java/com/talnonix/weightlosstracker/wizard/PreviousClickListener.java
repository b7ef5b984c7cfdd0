/*
 * Handles the wizard's previous button: it saves the current page's settings, calls
 * AppUtils.toggleKeyboard with false on the pager, and moves one page back.
 */
package com.talnonix.weightlosstracker.wizard;

import android.view.View;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class PreviousClickListener implements View.OnClickListener {

    final WizardFragment host;

    PreviousClickListener(WizardFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.saveSettings();
        AppUtils.toggleKeyboard(host.viewPager, false);
        host.viewPager.setCurrentItem$2563266(host.viewPager.getCurrentItem() - 1);

        new StringBuilder("Previous click: ").append(host.viewPager.getCurrentItem());
    }
}
