/*
 * Labels Y axis values by rounding each float with Math.round and appending the suffix given to
 * the constructor, so 64.6 with the suffix " kg" gives "65 kg".
 */
package com.talnonix.weightlosstracker.chartformat;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public final class SuffixYAxisFormatter implements YAxisValueFormatter {

    private String suffix;

    public SuffixYAxisFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final String getFormattedValue(float value, YAxis yAxis) {
        return String.valueOf(Math.round((value))) + suffix;
    }
}
