// Stand-in for the Dropbox SDK v1's ProgressListener, under the name the app's code uses.
package com.dropbox.client2;

/**
 * Told how far a transfer has come: at most once per progressInterval() milliseconds, and once
 * more when the last byte has moved.
 */
public abstract class ProgressListener {

    public long progressInterval() {
        return 500;
    }

    public abstract void onProgress(long bytes, long total);
}
