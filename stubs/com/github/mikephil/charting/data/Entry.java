// Stand-in for the chart library's Entry, under the name the app's code uses.
package com.github.mikephil.charting.data;

/**
 * One point of a series: its value and the index of its x label.
 */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    @Override
    public String toString() {
        // The library's Entry writes different text.
        return "Entry(" + xIndex + ", " + val + ")";
    }
}
