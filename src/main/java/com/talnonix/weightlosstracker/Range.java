package com.talnonix.weightlosstracker;

/**
 * An upgrade: its SKU (text), title and message string resources (from, to), and whether it is
 * purchased (checked), which starts false.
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
