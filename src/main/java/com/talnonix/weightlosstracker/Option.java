package com.talnonix.weightlosstracker;

/**
 * Option with a display label, a value, a color resource id and an enabled flag.
 */
public final class Option
{
    public int colorId;
    public String value;
    private boolean enabled;
    private String label;

    public Option( String label, String value, int colorId, boolean enabled )
    {
        this.label = label;
        this.value = value;
        this.colorId = colorId;
        this.enabled = enabled;
    }
}
