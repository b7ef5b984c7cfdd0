/*
 * Forwards each radio choice in the range dialog to setDatesVisible, so the from and to buttons
 * appear only for the between option.
 */
package com.talnonix.weightlosstracker;

import android.widget.RadioGroup;

final class RangeSelectedListener implements RadioGroup.OnCheckedChangeListener {

    final DateRangeFragment fragment;

    RangeSelectedListener(DateRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.setDatesVisible(checkedId);
    }
}
