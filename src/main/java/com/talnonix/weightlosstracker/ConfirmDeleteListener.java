/*
 * Carries out a confirmed entry deletion: it removes the day's row, each photo row and file, and
 * then tells the activity to reload the day pages.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.util.ArrayList;

import org.acra.ACRA;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteEntryClickListener parent;

    ConfirmDeleteListener(DeleteEntryClickListener deleteEntryClickListener) {
        parent = deleteEntryClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Set before reloading so reloadDayPages below receives true.
        parent.fragment.modified = true;

        parent.fragment.databaseHelper.deleteRate(parent.fragment.currentRate);
        // With currentRate null, any later saveEntry call, such as the one in onPause, returns at
        // once instead of writing the deleted entry back.
        parent.fragment.currentRate = null;

        // Iterates a copy, so the loop does not depend on the fragment's list staying unchanged.
        ArrayList photos = new ArrayList(parent.fragment.photos);

        for(Object item : photos) {
            PhotoEntry photo = (PhotoEntry) item;
            parent.fragment.databaseHelper.deletePhoto(photo.rateDate, photo.name);

            int deletionResult = ImageFileUtils.deleteStorageFile(parent.fragment.getActivity(), "photos", photo.name);
            // Result 10 stops the loop; later photos keep both their rows and their files, and
            // earlier ones are already gone.
            if(deletionResult == 10) {
                break;
            }
            // Result 21 is only reported, and deletion goes on with the next photo.
            if(deletionResult == 21) {
                ACRA.getErrorReporter().putCustomData("RateEditionF", "Photo deletion error");
                ACRA.getErrorReporter().handleException(null);
            }
        }

        Toast.makeText(parent.fragment.getActivity(), R.string.entry_deleted, Toast.LENGTH_SHORT).show();

        parent.fragment.rateListener.reloadDayPages(parent.fragment.modified);

        parent.fragment.getFragmentManager().c();
    }
}
