// Stand-in for the chart library's Legend, under the name the app's code uses.
package com.github.mikephil.charting.components;

/**
 * Whether LineChart writes the series' names under the chart.
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
