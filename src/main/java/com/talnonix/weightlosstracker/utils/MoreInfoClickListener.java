/*
 * Handles the more-information button of the ranges table dialog. It picks a title and a URL
 * string resource from the dialog's numeric type, then shows a UrlDialogFragment through the
 * dialog's fragment manager, tagged with that class's canonical name.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.talnonix.weightlosstracker.R;

final class MoreInfoClickListener  implements DialogInterface.OnClickListener {

    final TableDialogFragment dialog;

    MoreInfoClickListener(TableDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String title = null, url = null;
        // Types 1 to 4 match the table kinds TableDialogFragment builds. For example, type 2 gives
        // the bfp title and bfp_url.
        switch (dialog.type) {
        case 1:
            title = dialog.getString(R.string.bmi);
            url = dialog.getString(R.string.bmi_url);
            break;
        case 2:
            title = dialog.getString(R.string.bfp);
            url = dialog.getString(R.string.bfp_url);
            break;
        case 3:
            title = dialog.getString(R.string.wth);
            url = dialog.getString(R.string.wth_url);
            break;
        case 4:
            title = dialog.getString(R.string.wthi);
            url = dialog.getString(R.string.wthi_url);
            break;
        }
        FragmentTransaction ft = dialog.getFragmentManager().beginTransaction();
        // Remove old instance, if exists
        Fragment oldFragment = dialog.getFragmentManager().findFragmentByTag(UrlDialogFragment.class.getCanonicalName());
        if (oldFragment != null) {
            ft.a(oldFragment);
        }
        UrlDialogFragment urlDialog = UrlDialogFragment.newInstance(title, url);
        // Using the same canonical-name tag as the lookup above lets the next click find this
        // instance.
        urlDialog.show(ft, UrlDialogFragment.class.getCanonicalName());
    }
}
