/*
 * Handles a long press on a photo in the background dialog's grid: it stores the pressed file in
 * the fragment's selectedFile and, if that file exists, wraps it in a PhotoEntry and passes it to
 * ImageFileUtils.showPhotoDialog. A result of 10 shows the storage-not-found toast, 21 shows the
 * generic error toast, and any other result shows nothing.
 */
package com.talnonix.weightlosstracker.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talnonix.weightlosstracker.PhotoEntry;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.File;

final class BackgroundItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BackgroundDialogFragment fragment;

    BackgroundItemLongClickListener(BackgroundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedFile = new File(fragment.photoPaths.get(position));
        if (fragment.selectedFile.exists()) {
            // create a photo object to work with
            PhotoEntry photo = new PhotoEntry(null, fragment.selectedFile.getName(), fragment.selectedFile.getPath(), "");
            int result = ImageFileUtils.showPhotoDialog(2, fragment.context, "backgrounds", photo, 800);
            if (result == 10) {
                fragment.messageListener.showToast(Toast.LENGTH_LONG, R.string.external_storage_not_found);
            } else if (result == 21) {
                fragment.messageListener.showToast(Toast.LENGTH_LONG, R.string.error_occurred);
            }
        }

        // Returning true consumes the long press, so the grid does not also run the normal item
        // click, which would save or clear the background.
        return true;
    }
}
