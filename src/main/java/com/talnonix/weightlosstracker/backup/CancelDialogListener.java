/*
 * When the download progress dialog is canceled, this shows a long toast and cancels the owner's
 * transfer task, interrupting its thread; the task's onCancelled then reports the canceled result
 * back to the fragment.
 */
package com.talnonix.weightlosstracker.backup;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talnonix.weightlosstracker.R;

/* Reports the cancellation and cancels the running transfer task. */
final class CancelDialogListener implements DialogInterface.OnCancelListener {
   CancelDialogListener(DropboxDownloadFragment owner) {
      this.owner = owner;
   }

   public final void onCancel(DialogInterface dialog) {
      this.owner.errorListener.showToast(Toast.LENGTH_LONG, R.string.dropbox_transfer_canceled);
      this.owner.transferTask.cancel(true);
   }

   final DropboxDownloadFragment owner;
}
