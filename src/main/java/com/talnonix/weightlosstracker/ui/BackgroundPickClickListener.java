/*
 * Opens a system chooser for any image type when the dialog's add button is pressed. The dialog's
 * type 0, 1, 2 or 3 becomes request code 9, 10, 11 or 12, and the chooser is started through the
 * fragment's context with startActivityForResult, so the context must be that activity class.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talnonix.weightlosstracker.R;

final class BackgroundPickClickListener implements View.OnClickListener {
    final BackgroundDialogFragment fragment;

    BackgroundPickClickListener(BackgroundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        String title = fragment.context.getResources().getString(R.string.select_picture_gallery);
        // -1 marks an unmatched type; for example type 5 hits no case, keeps -1, fails the check
        // below and shows the error toast without launching anything.
        int requestCode = -1;
        // request code per background type
        switch (fragment.type) {
            case 0:
                requestCode = 9;
                break;
            case 1:
                requestCode = 10;
                break;
            case 2:
                requestCode = 11;
                break;
            case 3:
                requestCode = 12;
                break;
        }

        if (requestCode >= 0) {
            fragment.galleryListener.skipNextLock();
            // start the picture picker dialog
            ((android.support.v7.a.s) fragment.context).startActivityForResult(Intent.createChooser(i, title), requestCode);
        } else {
            fragment.messageListener.showToast(Toast.LENGTH_LONG, R.string.error_occurred);
        }
    }
}
