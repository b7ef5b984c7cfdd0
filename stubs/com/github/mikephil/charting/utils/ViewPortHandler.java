// Stand-in for the chart library's ViewPortHandler, under the name the app's code uses.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The part of the chart view the series are drawn in.
 */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
