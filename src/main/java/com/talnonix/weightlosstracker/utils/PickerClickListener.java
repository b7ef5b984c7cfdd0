package com.talnonix.weightlosstracker.utils;

import android.view.View;

/**
 * Measurement picker increment and decrement listener class
 */
final class PickerClickListener implements View.OnClickListener {
  /**
   * Each button of the picker has its own step value
   */
  final float step;
  /**
   * Parent object
   */
  final MeasurementPickerLite picker;

  /**
   * Constructor
   * @param picker parent object
   * @param step each picker button is linked to its step value
   */
  PickerClickListener(MeasurementPickerLite picker, float step) {
    this.picker = picker;
    this.step = step;
  }

  @Override
  public void onClick(View view) {
    picker.stepValue(step);
  }

}
