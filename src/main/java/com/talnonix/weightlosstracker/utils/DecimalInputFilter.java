package com.talnonix.weightlosstracker.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An input filter that only allows numbers with up to three integer digits
 * and at most one decimal digit
 */
public final class DecimalInputFilter implements InputFilter {

  private final int precision;

  public DecimalInputFilter() {
    precision = 1;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                             int dstart, int dend) {

    StringBuilder builder = new StringBuilder(dest);
    builder.replace(dstart, dend, source.subSequence(start, end).toString());
    // The combined result must be up to three integer digits with an optional dot and one decimal,
    // such as "123.4" or ".5". Rejected typing returns "", and a rejected deletion restores the
    // removed text; null accepts the edit.
    return !builder.toString().matches(
            "(([0-9])([0-9]{0,2})?)?(\\.[0-9]?)?"
    ) ? (source.length() == 0 ? dest.subSequence(dstart, dend) : "") : null;
  }
}
