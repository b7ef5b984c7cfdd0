/*
 * Asks the user to confirm deleting the photo shown in the viewer fragment, or shows a short error
 * toast when the fragment holds no photo name.
 */
package com.talnonix.weightlosstracker;

import android.view.View;
import android.widget.Toast;

import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;

final class DeleteClickListener implements View.OnClickListener {
    final PhotoViewerFragment fragment;

    DeleteClickListener(PhotoViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Without a photo name there is nothing to delete, so no confirmation dialog is opened.
        if (fragment.photoName != null) {
            String dialogTitle = fragment.getString(R.string.confirmation_deletion);
            String dialogMessage = fragment.getString(R.string.photo_deletion);
            QuestionDialogFragment questionDialogFragment = QuestionDialogFragment.newInstance(
                    dialogTitle,
                    dialogMessage,
                    9);
            // The dialog is shown through the fragment's manager, tagged with its own class's
            // canonical name.
            questionDialogFragment.show(fragment.getFragmentManager(), QuestionDialogFragment.class.getCanonicalName());
        } else {
            fragment.callback.showToast(Toast.LENGTH_SHORT, R.string.error_occurred);
        }
    }
}
