/*
 * Builds the measurements page of the wizard from the shared container and its ViewStub, binding
 * fourteen check boxes and two switches and setting each from AppPreferences. The fat and muscle
 * switches label their on state with lb or kg, depending on the saved measurement unit. The waist
 * and hips boxes get listeners that refuse an uncheck while a calculation using them is enabled,
 * and syncDependentChecks then forces those boxes on for the enabled calculations. The box fields
 * are package-visible so those listeners can re-check them.
 */
package com.talnonix.weightlosstracker.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

/**
 * Measurements page of the introduction wizard
 */
public final class MeasurementsFragment extends Fragment {

	CheckBox fatBox;
	SwitchCompat fatSwitch;
	CheckBox muscleBox;
	SwitchCompat muscleSwitch;
	CheckBox caloriesBurntBox;
	CheckBox caloriesConsumedBox;
	CheckBox neckBox;
	CheckBox chestBox;
	CheckBox waistBox;
	CheckBox hipsBox;
	CheckBox armLeftBox;
	CheckBox armRightBox;
	CheckBox wristLeftBox;
	CheckBox wristRightBox;
	CheckBox thighLeftBox;
	CheckBox thighRightBox;


	/**
	 * Public constructor to create a new MeasurementsFragment
	 *
	 * @return MeasurementsFragment
	 */
	public static MeasurementsFragment newInstance() {
		return new MeasurementsFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.wizard_container, container, false);
		ViewStub stub = (ViewStub) contentView.findViewById(R.id.container_vs);
		stub.setLayoutResource(R.layout.wizard_measurements_fragment);
		View inflated = stub.inflate();
		AppPreferences settings = AppPreferences.getInstance(getActivity());
		fatBox = (CheckBox) inflated.findViewById(R.id.fat_cb);
		fatSwitch = (SwitchCompat) inflated.findViewById(R.id.fat_sw);
		muscleBox = (CheckBox) inflated.findViewById(R.id.muscle_cb);
		muscleSwitch = (SwitchCompat) inflated.findViewById(R.id.muscle_sw);
		// 1 = imperial
		if(settings.getMeasurementUnit() == 1) {
			// Any unit value other than 1 falls through to the kg label.
			fatSwitch.setTextOn(getResources().getString(R.string.lb));
			muscleSwitch.setTextOn(getResources().getString(R.string.lb));
		} else {
			fatSwitch.setTextOn(getResources().getString(R.string.kg));
			muscleSwitch.setTextOn(getResources().getString(R.string.kg));
		}
		caloriesBurntBox = (CheckBox) inflated.findViewById(R.id.calories_burnt_cb);
		caloriesConsumedBox = (CheckBox) inflated.findViewById(R.id.calories_consumed_cb);
		neckBox = (CheckBox) inflated.findViewById(R.id.neck_cb);
		chestBox = (CheckBox) inflated.findViewById(R.id.chest_cb);
		waistBox = (CheckBox) inflated.findViewById(R.id.waist_cb);
    // The waist and hips listeners are attached before the saved states are applied below, so any
    // change those setChecked calls make also reaches them.
    waistBox.setOnCheckedChangeListener(new WaistCheckListener(MeasurementsFragment.this));
		hipsBox = (CheckBox) inflated.findViewById(R.id.hips_cb);
    hipsBox.setOnCheckedChangeListener(new HipsCheckListener(MeasurementsFragment.this));
		armLeftBox = (CheckBox) inflated.findViewById(R.id.arm_left_cb);
		armRightBox = (CheckBox) inflated.findViewById(R.id.arm_right_cb);
		wristLeftBox = (CheckBox) inflated.findViewById(R.id.wrist_left_cb);
		wristRightBox = (CheckBox) inflated.findViewById(R.id.wrist_right_cb);
		thighLeftBox = (CheckBox) inflated.findViewById(R.id.thigh_left_cb);
		thighRightBox = (CheckBox) inflated.findViewById(R.id.thigh_right_cb);
		fatBox.setChecked(settings.isFatMeasured());
		// The switch is on when isTargetFatUnit is false, and its on text is the unit label set
		// above; the muscle switch below follows the same rule.
		fatSwitch.setChecked(!settings.isTargetFatUnit());
		muscleBox.setChecked(settings.isMuscleMeasured());
		muscleSwitch.setChecked(!settings.isTargetMuscleUnit());
		caloriesBurntBox.setChecked(settings.isCaloriesBurntMeasured());
		caloriesConsumedBox.setChecked(settings.isCaloriesConsumedMeasured());
		neckBox.setChecked(settings.isNeckMeasured());
		chestBox.setChecked(settings.isChestMeasured());
		waistBox.setChecked(settings.isWaistMeasured());
		hipsBox.setChecked(settings.isHipsMeasured());
		armLeftBox.setChecked(settings.isArmLeftMeasured());
		armRightBox.setChecked(settings.isArmRightMeasured());
		wristLeftBox.setChecked(settings.isWristLeftMeasured());
		wristRightBox.setChecked(settings.isWristRightMeasured());
		thighLeftBox.setChecked(settings.isThighLeftMeasured());
		thighRightBox.setChecked(settings.isThighRightMeasured());
		// Runs after the saved states are applied, so the boxes a calculation needs are checked
		// without the listeners' dialog.
		syncDependentChecks();
		return contentView;

	}

  /**
   * Only ever checks boxes and never unchecks them: wth needs the waist box, and wthi needs both
   * waist and hips. Each call passes true, so the waist and hips listeners, which act only on an
   * uncheck, do nothing. Example: with only wthi enabled and both boxes saved as unchecked, both
   * boxes end up checked.
   */
  protected final void syncDependentChecks() {
    AppPreferences settings = AppPreferences.getInstance(getActivity());
    if (settings.isWthCalculated()) {
      waistBox.setChecked(true);
    }
    if (settings.isWthiCalculated()) {
      waistBox.setChecked(true);
      hipsBox.setChecked(true);
    }
  }
}
