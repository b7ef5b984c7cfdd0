/*
 * Formats chart values as whole numbers by rounding each float with Math.round, so 72.5 shows as
 * 73 and 72.4 as 72.
 */
package com.talnonix.weightlosstracker.chartformat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class IntegerValueFormatter implements ValueFormatter {
    @Override
    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.valueOf(Math.round((value)));
    }

}
