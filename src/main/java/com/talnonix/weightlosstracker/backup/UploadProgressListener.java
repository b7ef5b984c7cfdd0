/*
 * Converts Dropbox byte counts into a rounded percentage and starts an AbortUploadTask once the
 * task is cancelled.
 */
package com.talnonix.weightlosstracker.backup;

import com.dropbox.client2.ProgressListener;

final class UploadProgressListener extends ProgressListener {
    final UploadTask task;

    UploadProgressListener(UploadTask task) { this.task = task; }

    @Override
    public final long progressInterval() { return 500; }

    @Override
    public final void onProgress(long bytes, long total) {
        // Rounds to the nearest percent: 1,250 of 10,000 bytes gives 12.5 + 0.5 = 13.0, so 13.
        int progress = (int) (100.0 * bytes / total + 0.5);
        if (task.isCancelled()) (new AbortUploadTask(task.uploadRequest)).execute();
        task.listener.onProgress(progress);
    }
}
