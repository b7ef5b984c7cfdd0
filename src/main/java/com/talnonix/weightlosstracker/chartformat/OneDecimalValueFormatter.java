/*
 * Formats chart values by passing each float to AppUtils.roundTo with the argument 1 and returning
 * String.valueOf of that result; the entry, data set index and viewport arguments are ignored.
 */
package com.talnonix.weightlosstracker.chartformat;

import com.talnonix.weightlosstracker.utils.AppUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class OneDecimalValueFormatter implements ValueFormatter {

    @Override
    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.valueOf(AppUtils.roundTo(value, 1));
    }
}
