package com.talnonix.weightlosstracker;

/**
 * Named option with a display label, count and enabled flag.
 */
public final class Option
{
    public int count;
    public String label;
    private boolean enabled;
    private String name;

    public Option( String name, String label, int count, boolean enabled )
    {
        this.name = name;
        this.label = label;
        this.count = count;
        this.enabled = enabled;
    }
}
