/*
 * Keeps the hips box checked on the measurements page while the wthi calculation is enabled.
 * Unchecking the box is undone at once, and a message dialog names the calculation that needs the
 * measurement.
 */
package com.talnonix.weightlosstracker.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.MessageDialogFragment;

final class HipsCheckListener implements CompoundButton.OnCheckedChangeListener {

  final MeasurementsFragment fragment;

  HipsCheckListener (MeasurementsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (!isChecked && AppPreferences.getInstance(fragment.getActivity()).isWthiCalculated()) {
      String[] vals = {fragment.getResources().getString(R.string.wthi)};
      // With the single entry, result becomes two line breaks followed by the wthi label, so the
      // name sits on its own line under the message.
      String result = "\n";
      for (String calc : vals) {
        result += "\n" + calc;
      }
      // Re-checking calls this listener again with isChecked true, which does nothing, so the two
      // calls do not loop.
      fragment.hipsBox.setChecked(true);
      FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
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
