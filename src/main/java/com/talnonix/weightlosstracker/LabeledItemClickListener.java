/*
 * Holds a row position and a label, both fixed at construction, for a view click listener.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

public class LabeledItemClickListener implements View.OnClickListener
{
    String label;
    private int position;

    public LabeledItemClickListener( int position, String label )
    {
        this.position = position;
        this.label = label;
    }

    @Override
    public void onClick( View v ) {}
}
