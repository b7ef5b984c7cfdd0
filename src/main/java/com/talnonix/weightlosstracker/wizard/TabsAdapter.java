/*
 * Supplies the five wizard pages to the pager in order, making a new fragment for each position
 * from 0 to 4. c() returns 5 to match the cases in a(int), and any other position gets null, so
 * both must change together.
 */
package com.talnonix.weightlosstracker.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.ap;

final class TabsAdapter extends ap {

    final WizardFragment host;

    public TabsAdapter(WizardFragment host, ad fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public final Fragment a(int position) {
        switch (position) {
            case 0: return PresentationFragment.newInstance();
            case 1: return PersonalInfoFragment.newInstance();
            case 2: return CalculationsFragment.newInstance();
            case 3: return MeasurementsFragment.newInstance();
            case 4: return TargetMeasurementsFragment.newInstance();
            default: return null;
        }
    }

    @Override
    public final int c() {
        return 5;
    }
}
