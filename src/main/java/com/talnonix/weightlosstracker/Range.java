package com.talnonix.weightlosstracker;

/**
 * Labelled from/to range that starts unchecked.
 */
public final class Range
{
    String text;
    boolean checked;
    int from;
    int to;

    public Range( String text, int from, int to )
    {
        this.text = text;
        this.checked = false;
        this.from = from;
        this.to = to;
    }
}
