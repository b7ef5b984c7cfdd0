/*
 * Handles cancellation of the upload progress dialog by showing a toast and calling cancel(true)
 * on the fragment's task, which UploadTask and UploadProgressListener then see through
 * isCancelled.
 */
package com.talnonix.weightlosstracker.backup;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talnonix.weightlosstracker.R;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final DropboxUploadFragment fragment;

    ProgressCancelListener(DropboxUploadFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onCancel(DialogInterface dialog) {
        fragment.messageListener.showToast(Toast.LENGTH_LONG, R.string.dropbox_transfer_canceled);
        fragment.uploadTask.cancel(true);
    }
}
