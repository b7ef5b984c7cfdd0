/*
 * Keeps the waist box checked on the measurements page while the wth or wthi calculation is
 * enabled. An uncheck is undone at once, and a message dialog lists the calculations that need the
 * measurement.
 */
package com.talnonix.weightlosstracker.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.MessageDialogFragment;

final class WaistCheckListener implements CompoundButton.OnCheckedChangeListener {

  final MeasurementsFragment fragment;

  WaistCheckListener (MeasurementsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (!isChecked &&
        (AppPreferences.getInstance(fragment.getActivity()).isWthCalculated() ||
         AppPreferences.getInstance(fragment.getActivity()).isWthiCalculated())) {
      // Both names are listed whichever of the two flags is set, so with only wth enabled the
      // message still names wthi.
      String[] vals = {fragment.getResources().getString(R.string.wth),
                       fragment.getResources().getString(R.string.wthi)};
      String result = "\n";
      for (String calc : vals) {
        result += "\n" + calc;
      }
      // Re-checking calls this listener again with isChecked true, which skips this block.
      fragment.waistBox.setChecked(true);
      FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
      // A dialog already shown under the same tag is handed to ft.a before the new one is shown.
      Fragment prev =
          fragment.getFragmentManager().findFragmentByTag(MessageDialogFragment.class.getCanonicalName());
      if (prev != null) {
        ft.a(prev);
      }
      MessageDialogFragment.newInstance(
          fragment.getString(R.string.measurement_needed_message) + result)
                           .show(ft, MessageDialogFragment.class.getCanonicalName());
    }
  }
}
