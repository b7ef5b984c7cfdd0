/*
 * Builds the personal info page of the wizard and fills it from AppPreferences: the unit and
 * gender radio buttons, the stored height shown in centimetres and as feet plus inches, and the
 * birth date in a DatePicker. Only one height form is visible at a time. setUnitVisibility picks
 * it from the checked unit button, both at the end of onCreateView and through UnitChangeListener
 * whenever the unit changes.
 */
package com.talnonix.weightlosstracker.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

import java.util.Calendar;

/**
 * Personal info page of the introduction wizard
 */
public final class PersonalInfoFragment extends Fragment {

	RadioGroup unitGroup;
	RadioGroup genderGroup;
	EditText cmEdit;
	EditText feetEdit;
	EditText inchEdit;
	DatePicker dobPicker;
	
	/**
	 * Public constructor to create a new PersonalInfoFragment
	 *
	 * @return PersonalInfoFragment
   */
	public static PersonalInfoFragment newInstance() {
		return new PersonalInfoFragment();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.wizard_container, container, false);
		ViewStub stub = (ViewStub) contentView.findViewById(R.id.container_vs);
		stub.setLayoutResource(R.layout.wizard_main_fragment);
		View inflated = stub.inflate();
		unitGroup = (RadioGroup) inflated.findViewById(R.id.measurement_unit_rg);
		// The listener is registered before the height fields are looked up, and the radio checks
		// that can trigger it come after those lookups, so this order must stay.
		unitGroup.setOnCheckedChangeListener(new UnitChangeListener(PersonalInfoFragment.this));
		genderGroup = (RadioGroup) inflated.findViewById(R.id.gender_rg);
		cmEdit = (EditText) inflated.findViewById(R.id.height_cm_et);
		feetEdit = (EditText) inflated.findViewById(R.id.height_feet_et);
		inchEdit = (EditText) inflated.findViewById(R.id.height_inch_et);
		dobPicker = (DatePicker) inflated.findViewById(R.id.dob_dp);
		AppPreferences settings = AppPreferences.getInstance(getActivity());
		// 1 = imperial
		if(settings.getMeasurementUnit() == 1) {
			((RadioButton) inflated.findViewById(R.id.imperial_rb)).setChecked(true);
		} else {
			((RadioButton) inflated.findViewById(R.id.metric_rb)).setChecked(true);
		}
		// 1 = male
		if(settings.getGender() == 1) {
			((RadioButton) inflated.findViewById(R.id.male_rb)).setChecked(true);
		} else {
			((RadioButton) inflated.findViewById(R.id.female_rb)).setChecked(true);
		}
    // Example: 170 cm gives 170 / 30.48 = 5.58, so 5 ft, and (170 - 152.4) / 2.54 = 6.93, rounded
    // to 7 in; the cm field shows 170.
    float heightCm = settings.getHeight();
    // 30.48 cm per foot, 2.54 cm per inch
    int heightFeet = (int) (heightCm / 30.48F);
    // Rounding can reach 12 inches, e.g. 182.8 cm, which is shown as 6 ft 0 in.
    int heightInch = Math.round((heightCm - heightFeet * 30.48F) / 2.54F);
    if (heightInch == 12) {
      heightFeet++;
      heightInch = 0;
    }
    cmEdit.setText(String.valueOf(Math.round(heightCm)));
    feetEdit.setText(String.valueOf(heightFeet));
    inchEdit.setText(String.valueOf(heightInch));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(settings.getBirthday());
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, the same form DatePicker.init takes, so it is passed
		// unchanged; the null listener means date changes raise no callback.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		dobPicker.init(year, month, day, null);
		// Applies the visibility for the checked unit directly, so the fields match the unit even
		// if the group's listener did not run during setup.
		setUnitVisibility(unitGroup.getCheckedRadioButtonId());
		return contentView;
	}

	final void setUnitVisibility(int id) {
		if(id == R.id.imperial_rb) {
      feetEdit.setVisibility(View.VISIBLE);
      inchEdit.setVisibility(View.VISIBLE);
      cmEdit.setVisibility(View.GONE);
		} else {
      feetEdit.setVisibility(View.GONE);
      inchEdit.setVisibility(View.GONE);
      cmEdit.setVisibility(View.VISIBLE);
		}
	}
}
