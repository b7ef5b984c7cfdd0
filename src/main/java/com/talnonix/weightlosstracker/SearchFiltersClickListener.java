package com.talnonix.weightlosstracker;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.as;
import android.view.View;

/**
 * Opens the filters dialog, replacing any copy that is already showing.
 */
final class SearchFiltersClickListener implements View.OnClickListener
{
    final SearchFragment fragment;

    SearchFiltersClickListener( SearchFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick( View v )
    {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        as ft = fragment.getFragmentManager().a();

        // The canonical class name is the tag used both to find and to show the dialog, so at most
        // one is open.
        Fragment prev = fragment.getFragmentManager().a(FiltersDialogFragment.class.getCanonicalName());
        if ( prev != null )
        {
            ft.a(prev);
        }

        // Create and show the dialog.
        DialogFragment newFragment = FiltersDialogFragment.newInstance();
        newFragment.show(ft, FiltersDialogFragment.class.getCanonicalName());
    }
}
