package com.talnonix.weightlosstracker.wizard;

import android.widget.RadioGroup;

final class UnitChangeListener implements RadioGroup.OnCheckedChangeListener {

	final PersonalInfoFragment fragment;
	UnitChangeListener(PersonalInfoFragment pif) {
		this.fragment = pif;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int id) {
		fragment.setUnitVisibility(id);
	}
}
