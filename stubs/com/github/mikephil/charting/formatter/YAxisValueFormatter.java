// Stand-in for the chart library's YAxisValueFormatter, under the name the app's code uses.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/**
 * Writes a label of the y axis.
 */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
