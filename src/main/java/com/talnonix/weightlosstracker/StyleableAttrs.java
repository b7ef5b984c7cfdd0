package com.talnonix.weightlosstracker;

/**
 * The attribute sets of the custom measurement views, read by index: 0 border, 1 title, 2 type.
 */
public final class StyleableAttrs {
    public static final int[] MeasurementDisplay = R.styleable.MeasurementDisplay;
    public static final int[] MeasurementEditText = R.styleable.MeasurementEditText;
    public static final int[] MeasurementPicker = R.styleable.MeasurementPicker;
    public static final int[] TargetSeekBar = R.styleable.TargetSeekBar;
}
