// Stand-in for the chart library's ILineDataSet, under the name the app's code uses.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * A series the line chart can draw; LineDataSet is the one kind there is.
 */
public interface ILineDataSet {
}
