package com.talnonix.weightlosstracker;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.as;
import android.view.View;

/**
 * Opens the filters dialog from the floating button; same behaviour as SearchFiltersClickListener.
 */
final class FilterIconClickListener implements View.OnClickListener
{
    final SearchFragment fragment;

    FilterIconClickListener( SearchFragment fragment )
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

        // The same tag as the other filter listener, so either one replaces a dialog opened by the
        // other.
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
