// Stand-in for the chart library's ColorTemplate, under the name the app's code uses.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Sets of series colours, five each, distinct from one another.
 */
public class ColorTemplate {
    /**
     * These colours are not the library's, which uses other values.
     */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 40), Color.rgb(30, 110, 200), Color.rgb(40, 160, 70),
            Color.rgb(230, 140, 20), Color.rgb(130, 60, 170)
    };
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(0, 150, 150), Color.rgb(190, 60, 130), Color.rgb(120, 120, 0),
            Color.rgb(90, 90, 90), Color.rgb(160, 90, 40)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(240, 80, 110), Color.rgb(250, 170, 40), Color.rgb(100, 190, 60),
            Color.rgb(60, 170, 230), Color.rgb(170, 110, 230)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(120, 170, 220), Color.rgb(220, 140, 140), Color.rgb(140, 200, 150),
            Color.rgb(210, 180, 110), Color.rgb(180, 150, 210)
    };
}
