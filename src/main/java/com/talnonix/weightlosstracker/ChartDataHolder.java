/*
 * Pairs the x-axis labels with the chart entries produced by buildChartData. Both lists are kept
 * exactly as passed, and the fields are final.
 */
package com.talnonix.weightlosstracker;

import java.util.ArrayList;

final class ChartDataHolder {

    public ChartDataHolder(LineChartFragment fragment, ArrayList labels, ArrayList values){
        this.fragment = fragment;
        this.labels = labels;
        this.values = values;
    }

    final LineChartFragment fragment;
    final ArrayList labels;
    final ArrayList values;
}
