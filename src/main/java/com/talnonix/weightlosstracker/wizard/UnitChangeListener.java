/*
 * Relays each unit radio change to PersonalInfoFragment.setUnitVisibility, which shows feet and
 * inches for imperial and centimetres otherwise.
 */
package com.talnonix.weightlosstracker.wizard;

import android.widget.RadioGroup;

final class UnitChangeListener implements RadioGroup.OnCheckedChangeListener {

	final PersonalInfoFragment fragment;
	UnitChangeListener(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		fragment.setUnitVisibility(checkedId);
	}
}
