/*
 * Builds the wizard page where the user enters start and target values for weight and for each
 * body measurement, and fills it from AppPreferences. onCreateView inflates the shared wizard
 * container and swaps its ViewStub for the target layout. It then looks up every row and input and
 * calls initValues, which hides rows for measurements that are not enabled and loads fat and
 * muscle in metric or percentage form. Weight and the circumference fields are loaded after that.
 * The inputs are package-visible so WizardFragment.saveSettings can read them back into the same
 * preferences when the wizard stops.
 */
package com.talnonix.weightlosstracker.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.MeasurementEditText;

import java.util.Arrays;

public final class TargetMeasurementsFragment extends Fragment {
	/**
	 * Row containers for the optional measurements; each is paired with the empty-line view of the
	 * same name, and initValues shows or hides both together.
	 */
	private LinearLayout targetLineFat, targetLineMuscle, targetLineNeck, targetLineChest, targetLineWaist,
			targetLineHips, targetLineArmLeft, targetLineArmRight, targetLineWristLeft, targetLineWristRight,
			targetLineThighLeft, targetLineThighRight;
	/**
	 * Spacer views toggled alongside the matching target row, so a hidden measurement leaves
	 * neither its row nor its spacer on screen.
	 */
	private View emptyLineFat, emptyLineMuscle, emptyLineNeck, emptyLineChest, emptyLineWaist, emptyLineHips, emptyLineArmLeft,
			emptyLineArmRight, emptyLineWristLeft, emptyLineWristRight, emptyLineThighLeft, emptyLineThighRight;
	/**
	 * Start and target inputs, package-private because WizardFragment.saveSettings reads them
	 * directly; weight has no row field, so initValues never hides it.
	 */
	MeasurementEditText weightStartEt, fatStartEt, muscleStartEt, neckStartEt, chestStartEt, waistStartEt, hipsStartEt,
			armLeftStartEt, armRightStartEt, wristLeftStartEt, wristRightStartEt, thighLeftStartEt, thighRightStartEt,
			weightTargetEt, fatTargetEt, muscleTargetEt, neckTargetEt, chestTargetEt, waistTargetEt, hipsTargetEt, armLeftTargetEt,
			armRightTargetEt, wristLeftTargetEt, wristRightTargetEt, thighLeftTargetEt, thighRightTargetEt;

	/**
	 * Empty public constructor, which the framework needs to recreate the fragment through a
	 * no-argument constructor.
	 */
	public TargetMeasurementsFragment() {
	}

	public static TargetMeasurementsFragment newInstance() {
		return new TargetMeasurementsFragment();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// Inflated with attach set to false because the framework adds the returned view to
		// container itself.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.wizard_container, container,
				false);
		ViewStub targetViewStub = (ViewStub) rootView.findViewById(R.id.container_vs);
		// The stub must be pointed at this page's layout before inflate(); inflate() replaces the
		// stub, and every lookup below searches the returned content rather than rootView.
		targetViewStub.setLayoutResource(R.layout.wizard_target_fragment);
		View targetContent = targetViewStub.inflate();

		// Each measurement's empty line and target row are looked up in pairs, and all must be
		// assigned before initValues runs, since it toggles them.
		emptyLineFat = targetContent.findViewById(R.id.empty_line_fat);
		targetLineFat = (LinearLayout) targetContent.findViewById(R.id.target_line_fat);
		emptyLineMuscle = targetContent.findViewById(R.id.empty_line_muscle);
		targetLineMuscle = (LinearLayout) targetContent.findViewById(R.id.target_line_muscle);
		emptyLineNeck = targetContent.findViewById(R.id.empty_line_neck);
		targetLineNeck = (LinearLayout) targetContent.findViewById(R.id.target_line_neck);
		emptyLineChest = targetContent.findViewById(R.id.empty_line_chest);
		targetLineChest = (LinearLayout) targetContent.findViewById(R.id.target_line_chest);
		emptyLineWaist = targetContent.findViewById(R.id.empty_line_waist);
		targetLineWaist = (LinearLayout) targetContent.findViewById(R.id.target_line_waist);
		emptyLineHips = targetContent.findViewById(R.id.empty_line_hips);
		targetLineHips = (LinearLayout) targetContent.findViewById(R.id.target_line_hips);
		emptyLineArmLeft = targetContent.findViewById(R.id.empty_line_arm_left);
		targetLineArmLeft = (LinearLayout) targetContent.findViewById(R.id.target_line_arm_left);
		emptyLineArmRight = targetContent.findViewById(R.id.empty_line_arm_right);
		targetLineArmRight = (LinearLayout) targetContent.findViewById(R.id.target_line_arm_right);
		emptyLineWristLeft = targetContent.findViewById(R.id.empty_line_wrist_left);
		targetLineWristLeft = (LinearLayout) targetContent.findViewById(R.id.target_line_wrist_left);
		emptyLineWristRight = targetContent.findViewById(R.id.empty_line_wrist_right);
		targetLineWristRight = (LinearLayout) targetContent.findViewById(R.id.target_line_wrist_right);
		emptyLineThighLeft = targetContent.findViewById(R.id.empty_line_thigh_left);
		targetLineThighLeft = (LinearLayout) targetContent.findViewById(R.id.target_line_thigh_left);
		emptyLineThighRight = targetContent.findViewById(R.id.empty_line_thigh_right);
		targetLineThighRight = (LinearLayout) targetContent.findViewById(R.id.target_line_thigh_right);

		weightStartEt = (MeasurementEditText) targetContent.findViewById(R.id.weight_start_et);
		fatStartEt = (MeasurementEditText) targetContent.findViewById(R.id.fat_start_et);
		muscleStartEt = (MeasurementEditText) targetContent.findViewById(R.id.muscle_start_et);
		neckStartEt = (MeasurementEditText) targetContent.findViewById(R.id.neck_start_et);
		chestStartEt = (MeasurementEditText) targetContent.findViewById(R.id.chest_start_et);
		waistStartEt = (MeasurementEditText) targetContent.findViewById(R.id.waist_start_et);
		hipsStartEt = (MeasurementEditText) targetContent.findViewById(R.id.hips_start_et);
		armLeftStartEt = (MeasurementEditText) targetContent.findViewById(R.id.arm_left_start_et);
		armRightStartEt = (MeasurementEditText) targetContent.findViewById(R.id.arm_right_start_et);
		wristLeftStartEt = (MeasurementEditText) targetContent.findViewById(R.id.wrist_left_start_et);
		wristRightStartEt = (MeasurementEditText) targetContent.findViewById(R.id.wrist_right_start_et);
		thighLeftStartEt = (MeasurementEditText) targetContent.findViewById(R.id.thigh_left_start_et);
		thighRightStartEt = (MeasurementEditText) targetContent.findViewById(R.id.thigh_right_start_et);

		// Target inputs mirror the start inputs one for one, so each measurement has a start and a
		// target field to fill and save.
		weightTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.weight_target_et);
		fatTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.fat_target_et);
		muscleTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.muscle_target_et);
		neckTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.neck_target_et);
		chestTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.chest_target_et);
		waistTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.waist_target_et);
		hipsTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.hips_target_et);
		armLeftTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.arm_left_target_et);
		armRightTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.arm_right_target_et);
		wristLeftTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.wrist_left_target_et);
		wristRightTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.wrist_right_target_et);
		thighLeftTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.thigh_left_target_et);
		thighRightTargetEt = (MeasurementEditText) targetContent.findViewById(R.id.thigh_right_target_et);

		// Must follow all the lookups above, because it toggles row visibility and writes the fat
		// and muscle fields.
		initValues();
		// Weight and the circumference measurements are always loaded as metric values whatever
		// the fat and muscle unit flags say, and hidden rows are still filled.
		AppPreferences pref = AppPreferences.getInstance(getActivity());

		weightStartEt.setMetricValue(pref.getStartWeight());
		weightTargetEt.setMetricValue(pref.getTargetWeight());

		neckStartEt.setMetricValue(pref.getStartNeck());
		neckTargetEt.setMetricValue(pref.getTargetNeck());

		chestStartEt.setMetricValue(pref.getStartChest());
		chestTargetEt.setMetricValue(pref.getTargetChest());

		waistStartEt.setMetricValue(pref.getStartWaist());
		waistTargetEt.setMetricValue(pref.getTargetWaist());

		hipsStartEt.setMetricValue(pref.getStartHips());
		hipsTargetEt.setMetricValue(pref.getTargetHips());

		armLeftStartEt.setMetricValue(pref.getStartArmLeft());
		armLeftTargetEt.setMetricValue(pref.getTargetArmLeft());

		armRightStartEt.setMetricValue(pref.getStartArmRight());
		armRightTargetEt.setMetricValue(pref.getTargetArmRight());

		wristLeftStartEt.setMetricValue(pref.getStartWristLeft());
		wristLeftTargetEt.setMetricValue(pref.getTargetWristLeft());

		wristRightStartEt.setMetricValue(pref.getStartWristRight());
		wristRightTargetEt.setMetricValue(pref.getTargetWristRight());

		thighLeftStartEt.setMetricValue(pref.getStartThighLeft());
		thighLeftTargetEt.setMetricValue(pref.getTargetThighLeft());

		thighRightStartEt.setMetricValue(pref.getStartThighRight());
		thighRightTargetEt.setMetricValue(pref.getTargetThighRight());
		return rootView;
	}

	/**
	 * Applies row visibility and fat and muscle values from the current preferences; it
	 * dereferences the view fields, so it only works once onCreateView has assigned them.
	 */
	protected final void initValues() {
		AppPreferences pref = AppPreferences.getInstance(getActivity());

		// measurements
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineFat, targetLineFat }), pref.isFatMeasured());
		// Each call shows or hides a spacer and its target row together, according to whether that
		// measurement was enabled on the measurements page.
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineMuscle, targetLineMuscle }), pref.isMuscleMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineNeck, targetLineNeck }), pref.isNeckMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineChest, targetLineChest }), pref.isChestMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineWaist, targetLineWaist }), pref.isWaistMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineHips, targetLineHips }), pref.isHipsMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineArmLeft, targetLineArmLeft }), pref.isArmLeftMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineArmRight, targetLineArmRight }), pref.isArmRightMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineWristLeft, targetLineWristLeft }), pref.isWristLeftMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineWristRight, targetLineWristRight }), pref.isWristRightMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineThighLeft, targetLineThighLeft }), pref.isThighLeftMeasured());
		AppUtils.setViewsVisible(Arrays.asList(new View[] { emptyLineThighRight, targetLineThighRight }), pref.isThighRightMeasured());

		// fat
		if (pref.isTargetFatUnit()) {
			// In percentage mode the stored fat is converted with AppUtils.percentOf against the
			// matching weight: start fat against start weight, target fat against target weight,
			// and shown as a percentage.
			float fatStart = AppUtils.percentOf(pref.getStartFat(), pref.getStartWeight());
			fatStartEt.setPercentageValue(fatStart);
			float fatTarget = AppUtils.percentOf(pref.getTargetFat(), pref.getTargetWeight());
			fatTargetEt.setPercentageValue(fatTarget);
		} else {
			// Otherwise the stored fat values are shown as metric values; saveSettings checks the
			// same isTargetFatUnit flag, so it reads these fields back in the same form they were
			// written.
			fatStartEt.setMetricValue(pref.getStartFat());
			fatTargetEt.setMetricValue(pref.getTargetFat());
		}
		// muscle
		if (pref.isTargetMuscleUnit()) {
			// Muscle follows the same rule as fat, driven by its own isTargetMuscleUnit flag and
			// converted against the matching start or target weight.
			float muscleStart = AppUtils.percentOf(pref.getStartMuscle(), pref.getStartWeight());
			muscleStartEt.setPercentageValue(muscleStart);
			float muscleTarget = AppUtils.percentOf(pref.getTargetMuscle(), pref.getTargetWeight());
			muscleTargetEt.setPercentageValue(muscleTarget);
		} else {
			muscleStartEt.setMetricValue(pref.getStartMuscle());
			muscleTargetEt.setMetricValue(pref.getTargetMuscle());
		}
	}
}
