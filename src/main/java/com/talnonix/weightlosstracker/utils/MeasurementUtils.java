package com.talnonix.weightlosstracker.utils;

import android.content.Context;
import android.text.Html;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

import org.acra.ACRA;

public final class MeasurementUtils {

  /**
   * Parses input measurement of any type
   * @param context needed to get user type of units
   * @param value measurement value string
   * @param type measurement type: 1 weight, 2 length, 3 integer, 4 percent
   * @return measurement value or 0 if failed to parse
   */
  public static float parseMeasurement(Context context, String value, int type) {
    float f = parseFloatSafe(value);
    if (AppPreferences.getInstance(context).isImperial()) {
      if (type == 1) { // lb to kg
        f = AppUtils.roundTo(f * 0.4536f, 2);
      } else if (type == 2) { // inch to cm
        f = AppUtils.roundTo(f * 2.54f, 2);
      }
    }
    return f;
  }

  /**
   * Safe parse float to prevent from NumberFormatException
   * @param value string containing number
   * @return number or 0 in case of NumberFormatException
   */
  public static float parseFloatSafe(String value) {
    float d = 0;
    // A null value throws NullPointerException; an empty string returns 0 without reporting.
    if (value.length() > 0) {
      try {
        d = Float.parseFloat(value);
      } catch (NumberFormatException e) {
        e.getMessage();
        ACRA.getErrorReporter().handleException(e);
      }
    }
    return d;
  }

  /**
   * Formats measurement float value as string according to unit system
   * @param context Activity
   * @param value measurement value
   * @param type measurement type
   * @return string value according to metric settings
   */
  public static String formatMeasurement(Context context, float value, int type) {
    // Type 3 is rounded to a whole number: 72.6 gives "73".
    if (type == 3) {
      return String.valueOf(Math.round(value));
    }

    if (type == 1) { // kg
      if (AppPreferences.getInstance(context).isImperial()) {
        return String.valueOf(AppUtils.kgToLb(value));
      }
    } else if (type == 2) {
      if (AppPreferences.getInstance(context).isImperial()) {
        return String.valueOf(AppUtils.cmToInch(value));
      }
    }

    // Reached for type 4, and for types 1 and 2 when isImperial() is false; the value is rounded to
    // one decimal.
    return String.valueOf(AppUtils.roundTo(value, 1));
  }

  /**
   * Formats and decorate measurement string with unit of measurement
   * @param context Activity
   * @param value measurement string
   * @param type measurement type
   * @return formatted measurement string according to locale settings
   */
  public static CharSequence formatWithUnitLabel(Context context, String value, int type) {
    // Null values or type 3 come back unchanged, without a unit label.
    CharSequence unit = value;

    boolean isImperial = AppPreferences.getInstance(context).isImperial();
    if (value != null) {

      int measureId = 0;

      if (type == 1) {
        if (isImperial) {
          measureId = R.string.lb;
        } else {
          measureId = R.string.kg;
        }
      } else if (type == 2) {
        if (isImperial) {
          measureId = R.string.inch;
        } else {
          measureId = R.string.cm;
        }
      } else if (type == 4) {
        measureId = R.string.percent;
      }

      if (measureId > 0) {
        unit = Html.fromHtml(value + " <small><font color='#888888'>" + context.getString(measureId) + "</font></small>");
      }
    }

    return unit;
  }

}
