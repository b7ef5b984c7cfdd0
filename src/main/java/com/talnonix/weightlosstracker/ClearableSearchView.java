package com.talnonix.weightlosstracker;

import android.content.Context;
import android.support.v7.widget.SearchView;

/**
 * Search view that empties its text before the default close handling runs.
 */
public final class ClearableSearchView extends SearchView
{
    public ClearableSearchView( Context context ) { super(context); }

    // Clears the query text before the default handling
    @Override
    public final void b()
    {
        a("", false);
        super.b();
    }
}
