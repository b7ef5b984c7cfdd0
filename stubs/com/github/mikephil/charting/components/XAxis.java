// Stand-in for the chart library's XAxis, under the name the app's code uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * The x labels: where they stand and how they are written (text size in dp).
 */
public class XAxis {
    private XAxisPosition position = XAxisPosition.TOP;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Where the x labels are drawn.
     */
    public enum XAxisPosition {
        /**
         * Only TOP exists here; the library also has BOTTOM and others.
         */
        TOP
    }
}
