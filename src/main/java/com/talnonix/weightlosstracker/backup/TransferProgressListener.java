/*
 * Converts Dropbox download byte counts into a rounded percentage and passes it to the task's
 * listener, which in the download fragment moves the progress dialog.
 */
package com.talnonix.weightlosstracker.backup;

import com.dropbox.client2.ProgressListener;

/* Forwards download progress to the task's listener as a percentage. */
final class TransferProgressListener extends ProgressListener {
   TransferProgressListener(DropboxTransferTask owner) {
      super();
      this.owner = owner;
   }

   /**
    * The Dropbox library uses this as the minimum number of milliseconds between progress
    * callbacks.
    */
   public final long progressInterval() {
      return 500;
   }

   public final void onProgress(long bytes, long total) {
      this.owner.isCancelled();
      // Rounds to the nearest percent: 1 of 3 bytes gives 33.83, which becomes 33, and 2 of 3
      // bytes gives 67.17, which becomes 67.
      int percent = (int)(100d * bytes / total + 0.5);
      this.owner.listener.onProgress(percent);
   }

   final DropboxTransferTask owner;
}
