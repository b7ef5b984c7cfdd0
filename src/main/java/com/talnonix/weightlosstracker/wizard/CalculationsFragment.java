/*
 * Builds the calculations page of the wizard: it inflates the shared wizard container, fills its
 * ViewStub with the calculations layout, and sets four check boxes from the saved calculation
 * flags in AppPreferences. Each check box has an info button, and all four buttons share one
 * InfoButtonListener, which opens a URL dialog for the button that was tapped.
 */
package com.talnonix.weightlosstracker.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

/**
 * Calculations page of the introduction wizard
 */
public final class CalculationsFragment extends Fragment {

	CheckBox bmiBox;
	CheckBox bfpBox;
	CheckBox wthBox;
	CheckBox wthiBox;

  /**
   * Creates a new CalculationsFragment
   *
     * @return CalculationsFragment
     */
  public static CalculationsFragment newInstance() {
		return new CalculationsFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is inflated with attachToRoot false because the fragment manager adds the
		// returned view to its parent itself.
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.wizard_container, container, false);
		ViewStub stub = (ViewStub) contentView.findViewById(R.id.container_vs);
		stub.setLayoutResource(R.layout.wizard_calculations_fragment);
		// inflate replaces the stub with the calculations layout and returns that layout's root,
		// so the views below are looked up in it rather than in the container.
		View inflated = stub.inflate();
		bmiBox = (CheckBox) inflated.findViewById(R.id.bmi_cb);
		bfpBox = (CheckBox) inflated.findViewById(R.id.bfp_cb);
		wthBox = (CheckBox) inflated.findViewById(R.id.wth_cb);
    wthiBox = (CheckBox) inflated.findViewById(R.id.wthi_cb);
		InfoButtonListener infoListener = new InfoButtonListener(CalculationsFragment.this);
		((ImageButton) inflated.findViewById(R.id.bmi_ib)).setOnClickListener(infoListener);
		((ImageButton) inflated.findViewById(R.id.bfp_ib)).setOnClickListener(infoListener);
		((ImageButton) inflated.findViewById(R.id.wth_ib)).setOnClickListener(infoListener);
    ((ImageButton) inflated.findViewById(R.id.wthi_ib)).setOnClickListener(infoListener);
		AppPreferences settings = AppPreferences.getInstance(getActivity());
		bmiBox.setChecked(settings.isBmiCalculated());
		bfpBox.setChecked(settings.isBfpCalculated());
		wthBox.setChecked(settings.isWthCalculated());
    wthiBox.setChecked(settings.isWthiCalculated());
		return contentView;
	}
}
