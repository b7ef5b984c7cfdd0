/*
 * Aborts a Dropbox upload request from an AsyncTask background thread; if the stored request is
 * null, running the task does nothing.
 */
package com.talnonix.weightlosstracker.backup;

import android.os.AsyncTask;

import com.dropbox.client2.DropboxAPI;

final class AbortUploadTask extends AsyncTask {
    private DropboxAPI.UploadRequest uploadRequest;

    @Override
    protected final Object doInBackground(Object[] objects) {
        if (uploadRequest != null) uploadRequest.abort();
        return null;
    }

    public AbortUploadTask(DropboxAPI.UploadRequest request) { uploadRequest = request; }
}
