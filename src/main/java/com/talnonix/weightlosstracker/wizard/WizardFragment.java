/*
 * Hosts the setup wizard: a ViewPager of child pages supplied by a TabsAdapter, with previous and
 * next buttons and a line page indicator. onAttach requires the host activity to implement both
 * ChangeListener and SettingsListener. onCreate builds the adapter on the child fragment manager,
 * and onCreateView wires the pager, buttons and indicator. Each time the fragment stops,
 * saveSettings finds the page currently shown and copies that page's inputs into AppPreferences,
 * picking fields by the page's type. On detach the host is told through onSettingsChanged, and
 * updateButtons adjusts the buttons for the first, last and middle pages.
 */
package com.talnonix.weightlosstracker.wizard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.listeners.SettingsListener;
import com.talnonix.weightlosstracker.ui.DepthPageTransformer;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.viewpagerindicator.LinePageIndicator;

import java.util.Calendar;

import org.acra.ACRA;

/**
 * Fragment content a {@link ViewPager} contents a number of fragments available
 * via {@link TabsAdapter}.
 *
 */
public class WizardFragment extends Fragment {
	ViewPager viewPager;
	/**
	 * Holds the TabsAdapter built in onCreate; it stays null when that construction throws, and
	 * saveSettings checks for this.
	 */
	ap pagerAdapter;
	Button previousButton, nextButton;
	public LinePageIndicator pageIndicator;
	/**
	 * Keeps the root view whose background colour is taken from preferences in onCreateView.
	 */
	public View layout;
	/**
	 * Both listeners refer to the same host activity and are set in onAttach, so they are
	 * available from onCreate onward.
	 */
	private SettingsListener finishListener;
	private ChangeListener wizardListener;

	/**
	 * Instantiates a new wizard fragment.
	 *
	 * @return the wizard fragment
	 */
	public static WizardFragment newInstance() {
		return new WizardFragment();
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.content.Context)
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Both casts must succeed; a host missing either interface fails here at attach time with
		// a message naming it, not later at first use.
		try {
			wizardListener = (ChangeListener) activity;
			finishListener = (SettingsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement the listeners");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting an options menu makes onCreateOptionsMenu run, which empties the menu while
		// the wizard is shown.
		setHasOptionsMenu(true);
		try {
			// getChildFragmentManager can be missing from the support library at runtime. In that
			// case pagerAdapter stays unset (saveSettings then writes nothing), the host is told
			// through showToast, and the error is reported through ACRA.
			pagerAdapter = new TabsAdapter(this, getChildFragmentManager());
		} catch (NoSuchMethodError e) {
			// getChildFragmentManager is not available
			wizardListener.showToast(Toast.LENGTH_LONG, R.string.features_will_arrive_soon);
			// The custom key is attached before handleException so it is sent with this report.
			ACRA.getErrorReporter().putCustomData("getChildFragmentManager", "features_will_arrive_soon");
			ACRA.getErrorReporter().handleException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.wizard_manager_fragment, container, false);

		viewPager = (ViewPager) rootView.findViewById(R.id.wizard_pager);
		viewPager.setPageTransformer$382b7817(new DepthPageTransformer());
		// pagerAdapter may be null here if onCreate caught NoSuchMethodError, leaving the pager
		// with no adapter.
		viewPager.setAdapter(pagerAdapter);
		viewPager.a(new PageChangeListener(this));

		previousButton = (Button) rootView.findViewById(R.id.wizard_previous_bt);
		// The wizard opens on its first page, so previous starts hidden; INVISIBLE rather than
		// GONE keeps its space so the next button does not shift.
		previousButton.setVisibility(View.INVISIBLE);
		previousButton.setOnClickListener(new PreviousClickListener(this));

		nextButton = (Button) rootView.findViewById(R.id.wizard_next_bt);
		nextButton.setOnClickListener(new NextClickListener(this));

		pageIndicator = (LinePageIndicator) rootView.findViewById(R.id.wizard_indicator);
		// The indicator follows the same pager, so viewPager must be assigned before this call.
		pageIndicator.setViewPager(viewPager);

		// set background color to match the pages'
		layout = rootView;
		// The colour is read from AppPreferences each time the view is created.
		rootView.setBackgroundColor(AppPreferences.getInstance(getActivity()).getBackgroundColor());

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
	 * android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item already in the menu, leaving the wizard without menu actions.
		menu.clear();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needs the activity, which is available from onActivityCreated on.
		getActivity().setTitle(R.string.setup);
	}

	@Override
	public void onStop() {
		// Runs on every stop, so the page open at that moment is written to preferences whether
		// the user leaves the wizard or the app goes to the background.
		saveSettings();
		super.onStop();
	}

	@Override
	public void onDetach() {
		// onDetach follows onStop, so the host is notified after the last save and reads settings
		// already written.
		finishListener.onSettingsChanged();

		super.onDetach();
	}

	/**
	 * Save the settings of the current active fragment.
	 */
	final void saveSettings() {
		// With no adapter the object is null, no branch matches and nothing is written; otherwise
		// the object pagerAdapter.a returns for the current item selects the branch.
		Object fragment = pagerAdapter == null ? null : pagerAdapter.a(viewPager, viewPager.getCurrentItem());
		if (fragment instanceof PresentationFragment) {
			// do nothing
		} else if (fragment instanceof PersonalInfoFragment) {
			PersonalInfoFragment f = (PersonalInfoFragment) fragment;
			AppPreferences pref = AppPreferences.getInstance(f.getActivity());

			// unit
			if (f.unitGroup.getCheckedRadioButtonId() == R.id.imperial_rb) {
				pref.setMeasurementUnit(1);
			} else {
				pref.setMeasurementUnit(2);
			}
			// gender
			if (f.genderGroup.getCheckedRadioButtonId() == R.id.male_rb) {
				pref.setGender(1);
			} else {
				pref.setGender(2);
			}

			// height
			if (f.unitGroup.getCheckedRadioButtonId() == R.id.imperial_rb) {
				// Height is stored in whole centimetres; an empty feet field stores a default of
				// 178 for male and 162 otherwise, ignoring any inches typed.
				if (f.feetEdit.length() == 0) {
					if (f.genderGroup.getCheckedRadioButtonId() == R.id.male_rb) {
						pref.setHeight(Math.round(178));
					} else {
						pref.setHeight(Math.round(162));
					}
				} else {
					// Inches default to 0 when empty and are capped at 12, so an entry of 14
					// counts as 12.
					int inch = 0;
					if (f.inchEdit.length() != 0) {
						inch = Integer.valueOf(f.inchEdit.getText().toString());
						if (inch > 12)
							inch = 12;
					}
					// Example: 5 ft 10 in gives 10 × 2.54 + 5 × 30.48 = 25.4 + 152.4 = 177.8,
					// rounded to 178.
					pref.setHeight(Math.round(inch * 2.54f + Integer.valueOf(f.feetEdit.getText().toString()) * 30.48f));
				}
			} else { // cm
				if (f.cmEdit.length() == 0) {
					if (f.genderGroup.getCheckedRadioButtonId() == R.id.male_rb) {
						pref.setHeight(Math.round(178));
					} else {
						pref.setHeight(Math.round(162));
					}
				} else {
					// A metric entry is stored exactly as typed, with no rounding or range check.
					pref.setHeight(Integer.valueOf(f.cmEdit.getText().toString()));
				}
			}

			// DOB
			Calendar bd = Calendar.getInstance();
			// Calendar.getInstance starts at the current moment, so only year, month and day come
			// from the picker and the time of day stays the current one; DatePicker and Calendar
			// both count months from 0, so the month passes through unchanged.
			bd.set(Calendar.YEAR, f.dobPicker.getYear());
			bd.set(Calendar.MONTH, f.dobPicker.getMonth());
			bd.set(Calendar.DAY_OF_MONTH, f.dobPicker.getDayOfMonth());

			// Written straight through the shared editor; commit writes synchronously before the
			// method moves on.
			pref.editor.putLong("key_setup_main_birthday", bd.getTimeInMillis());
			pref.editor.commit();
		} else if (fragment instanceof CalculationsFragment) {
			CalculationsFragment f = (CalculationsFragment) fragment;
			AppPreferences pref = AppPreferences.getInstance(f.getActivity());

			// Checking either waist ratio forces waist measuring on, and the hip ratio also forces
			// hips on; unchecking them never turns those measurements off here.
			if (f.wthBox.isChecked() || f.wthiBox.isChecked()) {
				pref.setWaistMeasured(true);
			}
			if (f.wthiBox.isChecked()) {
				pref.setHipsMeasured(true);
			}
			// Each calculation flag is stored directly under its key from the matching checkbox.
			pref.editor.putBoolean("key_setup_calculation_bmi", f.bmiBox.isChecked());
			pref.editor.commit();
			pref.editor.putBoolean("key_setup_calculation_bfp", f.bfpBox.isChecked());
			pref.editor.commit();
			pref.editor.putBoolean("key_setup_calculation_wth", f.wthBox.isChecked());
			pref.editor.commit();
			pref.editor.putBoolean("key_setup_calculation_wthi", f.wthiBox.isChecked());
			pref.editor.commit();
		} else if (fragment instanceof MeasurementsFragment) {
			MeasurementsFragment f = (MeasurementsFragment) fragment;
			AppPreferences pref = AppPreferences.getInstance(f.getActivity());
			boolean b;

			// Enable fat
			b = f.fatBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_fat", b);
			pref.editor.commit();
			// fat unit
			pref.editor.putBoolean("key_setup_target_fat_unit", !f.fatSwitch.isChecked());
			pref.editor.commit();

			// muscle
			b = f.muscleBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_muscle", b);
			pref.editor.commit();
			// Muscle unit uses the same inversion as fat: switch off means percentage mode.
			b = !f.muscleSwitch.isChecked();
			pref.editor.putBoolean("key_setup_target_muscle_unit", b);
			pref.editor.commit();
			b = f.caloriesBurntBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_calories_burnt", b);
			pref.editor.commit();
			b = f.caloriesConsumedBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_calories_consumed", b);
			pref.editor.commit();
			b = f.neckBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_neck", b);
			pref.editor.commit();
			b = f.chestBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_chest", b);
			pref.editor.commit();
			// Waist and hips go through the AppPreferences setters and take exactly the box state,
			// so this page can turn off what the calculations page turned on.
			pref.setWaistMeasured(f.waistBox.isChecked());
			pref.setHipsMeasured(f.hipsBox.isChecked());
			b = f.armLeftBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_arm_left", b);
			pref.editor.commit();
			b = f.armRightBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_arm_right", b);
			pref.editor.commit();
			b = f.wristLeftBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_wrist_left", b);
			pref.editor.commit();
			b = f.wristRightBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_wrist_right", b);
			pref.editor.commit();
			b = f.thighLeftBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_thigh_left", b);
			pref.editor.commit();
			b = f.thighRightBox.isChecked();
			pref.editor.putBoolean("key_setup_measurement_thigh_right", b);
			pref.editor.commit();
		} else if (fragment instanceof TargetMeasurementsFragment) {
			TargetMeasurementsFragment f = (TargetMeasurementsFragment) fragment;
			AppPreferences pref = AppPreferences.getInstance(f.getActivity());

			// Weight is written first; the fat and muscle conversions below take the weights from
			// the input fields, not from preferences.
			pref.editor.putFloat("key_setup_start_weight", f.weightStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_weight", f.weightTargetEt.getMetricValue());
			pref.editor.commit();

			if (pref.isTargetFatUnit()) {
				// In percentage mode the raw percent typed is turned into a value with
				// AppUtils.percentToValue against the matching start or target weight, whereas
				// initValues used percentOf to display it.
				pref.setStartFat(AppUtils.percentToValue(f.fatStartEt.getRawValue(), f.weightStartEt.getMetricValue()));
				pref.setTargetFat(AppUtils.percentToValue(f.fatTargetEt.getRawValue(),
						f.weightTargetEt.getMetricValue()));
			} else {
				pref.setStartFat(f.fatStartEt.getMetricValue());
				pref.setTargetFat(f.fatTargetEt.getMetricValue());
			}
			if (pref.isTargetMuscleUnit()) {
				pref.setStartMuscle(AppUtils.percentToValue(f.muscleStartEt.getRawValue(),
						f.weightStartEt.getMetricValue()));
				pref.setTargetMuscle(AppUtils.percentToValue(f.muscleTargetEt.getRawValue(),
						f.weightTargetEt.getMetricValue()));
			} else {
				// In metric mode the fields are saved as metric values, the same form initValues
				// loaded them in.
				pref.setStartMuscle(f.muscleStartEt.getMetricValue());
				pref.setTargetMuscle(f.muscleTargetEt.getMetricValue());
			}

			// Circumferences are saved as metric values even for rows initValues hid, so disabled
			// measurements keep whatever their fields held.
			pref.editor.putFloat("key_setup_start_neck", f.neckStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_neck", f.neckTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_chest", f.chestStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_chest", f.chestTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_waist", f.waistStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_waist", f.waistTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_hips", f.hipsStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_hips", f.hipsTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_arm_left", f.armLeftStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_arm_left", f.armLeftTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_arm_right", f.armRightStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_arm_right", f.armRightTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_wrist_left", f.wristLeftStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_wrist_left", f.wristLeftTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_wrist_right", f.wristRightStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_wrist_right", f.wristRightTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_thigh_left", f.thighLeftStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_thigh_left", f.thighLeftTargetEt.getMetricValue());
			pref.editor.commit();

			pref.editor.putFloat("key_setup_start_thigh_right", f.thighRightStartEt.getMetricValue());
			pref.editor.commit();
			pref.editor.putFloat("key_setup_target_thigh_right", f.thighRightTargetEt.getMetricValue());
			pref.editor.commit();
		}
	}

	final void updateButtons(int state) {
		// Instance shortcut that passes this fragment to the static version.
		updateButtons(this, state);
	}

	/**
	 * Updates the navigation buttons: 1 is the first page, 2 the last page,
	 * anything else a page in between.
	 */
	static void updateButtons(WizardFragment fragment, int state) {
		switch (state) {
		case 1:
			fragment.previousButton.setVisibility(View.INVISIBLE);
			fragment.nextButton.setText(R.string.next);
			break;
		case 2:
			fragment.previousButton.setVisibility(View.VISIBLE);
			// Only the last-page state relabels next as done; the click still goes to the
			// NextClickListener set in onCreateView.
			fragment.nextButton.setText(R.string.done);
			break;
		default:
			fragment.previousButton.setVisibility(View.VISIBLE);
			fragment.nextButton.setText(R.string.next);
			break;
		}
	}

}
