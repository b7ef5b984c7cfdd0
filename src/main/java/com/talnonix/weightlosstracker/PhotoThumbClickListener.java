/*
 * Opens a photo from the edit gallery when its thumbnail is tapped, passing the inherited holder
 * and the "photos" directory to ImageFileUtils.showPhotoDialog. It reports failures as a long
 * toast.
 */
package com.talnonix.weightlosstracker;

import android.view.View;
import android.widget.Toast;

import com.talnonix.weightlosstracker.utils.ImageFileUtils;

final class PhotoThumbClickListener extends PlaceholderClickListener {
    final RateEditionFragment fragment;

    PhotoThumbClickListener(RateEditionFragment parent, PhotoEntry photo) {
        super(photo);
        fragment = parent;
    }

    @Override
    public final void onClick(View v) {

        int errorCode = ImageFileUtils.showPhotoDialog(1, fragment.getActivity(), "photos", holder,
                PageCache.getInstance(fragment.getActivity()).screenHeight);

        // Code 10 maps to the storage-not-found message and 21 to the generic error; any other
        // code shows nothing.
        if(errorCode == 10) {
            Toast.makeText(fragment.getActivity(), R.string.external_storage_not_found, Toast.LENGTH_LONG).show();
        } else if(errorCode == 21) {
            Toast.makeText(fragment.getActivity(), R.string.error_occurred, Toast.LENGTH_LONG).show();
        }
    }
}
