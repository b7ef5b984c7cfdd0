/*
 * Opens a TableDialogFragment for the stored position, passing the gender and age from the
 * fragment's profile. Any dialog still under the TableDialogFragment tag is found and passed to ft
 * before the new one is shown with that tag.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talnonix.weightlosstracker.utils.TableDialogFragment;

final class ShowDialogClickListener implements View.OnClickListener {

    final DayEntryFragment fragment;
    final int position;

    ShowDialogClickListener(DayEntryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        android.support.v4.app.as ft = fragment.getFragmentManager().a();
        Fragment prev = fragment.getFragmentManager().a(TableDialogFragment.class.getCanonicalName());
        if (prev != null) ft.a(prev);

        TableDialogFragment.newInstance(position, fragment.profile.getGender(), fragment.profile.getAge()).show(ft, TableDialogFragment.class.getCanonicalName());
    }
}
