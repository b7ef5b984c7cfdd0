/*
 * Handles the wizard's next button: it saves the current page's settings, calls
 * AppUtils.toggleKeyboard with false on the pager, and moves one page forward. When the button
 * text matches the done string, it first calls c() on the host's fragment manager.
 */
package com.talnonix.weightlosstracker.wizard;

import android.view.View;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.AppUtils;

final class NextClickListener implements View.OnClickListener {

    final WizardFragment host;

    NextClickListener(WizardFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.saveSettings();
        AppUtils.toggleKeyboard(host.viewPager, false);

        String nextMessage = host.getResources().getString(R.string.done);
        if (nextMessage.equals(host.nextButton.getText())) {
            host.getFragmentManager().c();
        }
        host.viewPager.setCurrentItem$2563266(host.viewPager.getCurrentItem() + 1);

        new StringBuilder("Next click: ").append(host.viewPager.getCurrentItem());
    }
}
