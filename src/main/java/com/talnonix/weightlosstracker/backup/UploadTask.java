/*
 * Uploads one local file to Dropbox on a background thread and maps the outcome to a string
 * resource id, or to 20 when the upload completes without being cancelled. onPreExecute calls
 * onTaskStarted before the work, and either onPostExecute or onCancelled calls onTaskFinished
 * after it. The request is stored in uploadRequest so UploadProgressListener can abort it. The
 * input stream is kept in a field so the UI-thread callbacks can close it.
 */
package com.talnonix.weightlosstracker.backup;

import android.os.AsyncTask;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxSSLException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class UploadTask extends AsyncTask {
    TaskProgressListener listener;
    private final ProgressListener progressListener = new UploadProgressListener(this);
    private String remotePath;
    private DropboxAPI api;
    private File localFile;
    private long fileLength;
    private FileInputStream inputStream;
    /**
     * Package-visible for UploadProgressListener; it stays null until putFileOverwriteRequest
     * returns.
     */
    DropboxAPI.UploadRequest uploadRequest;

    public UploadTask(TaskProgressListener listener, DropboxAPI dropboxApi, String remotePath, File localFile) {
        this.listener = listener;
        this.api = dropboxApi;
        this.remotePath = remotePath;
        this.localFile = localFile;
        this.fileLength = localFile.length();
    }

    @Override
    protected final void onPreExecute() {
        this.listener.onTaskStarted();
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return uploadFile();
    }

    private Integer uploadFile() {
        // Kept for failures caught without their own message: parse errors, other Dropbox errors
        // and a missing local file.
        Integer result = R.string.dropbox_transfer_error;
        try {
            // Cancellation is checked before opening the file, before the transfer and after it,
            // so a cancel at any of these stages yields the canceled message.
            if (isCancelled()) return R.string.dropbox_transfer_canceled;
            inputStream = new FileInputStream(localFile);
            uploadRequest = api.putFileOverwriteRequest(remotePath, inputStream, localFile.length(), progressListener);

            if (isCancelled()) return R.string.dropbox_transfer_canceled;

            if (uploadRequest != null) uploadRequest.upload();

            result = 20;
            if (isCancelled()) {
                result = R.string.dropbox_transfer_canceled;
            }
        } catch (DropboxUnlinkedException ex) {
            result = R.string.dropbox_unlinked;
        } catch (DropboxFileSizeException ex) {
            result = R.string.dropbox_full;
        } catch (DropboxPartialFileException ex) {
            result = R.string.dropbox_transfer_canceled;
        } catch (DropboxServerException ex) {
            result = R.string.dropbox_transfer_error;
            // Only 401 and 507 change the message; 403, 404 and other codes keep the generic
            // transfer error.
            if (ex.error == DropboxServerException._401_UNAUTHORIZED) {
                result = R.string.dropbox_unlinked;
            } else if (ex.error == DropboxServerException._403_FORBIDDEN) {
            } else if (ex.error == DropboxServerException._404_NOT_FOUND) {
            } else if (ex.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {
                result = R.string.dropbox_full;
            }
        } catch (DropboxSSLException ex) {
            result = R.string.dropbox_ssl_error;
        } catch (DropboxIOException ex) {
            result = R.string.dropbox_network_error;
            // An I/O failure while the task is cancelled is reported as cancellation, not as a
            // network error.
            if (isCancelled()) result = R.string.dropbox_transfer_canceled;
        } catch (DropboxParseException ex) {
        } catch (DropboxException ex) {
        } catch (FileNotFoundException ex) {
        }

        return result;
    }

    @Override
    protected final void onCancelled(Object result) {
        // Closes the stream opened in uploadFile; only one of onCancelled and onPostExecute runs,
        // so each path closes it itself.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.getMessage();
            }
        }

        // Once cancelled, onPostExecute is never called, so the listener still gets exactly one
        // onTaskFinished.
        listener.onTaskFinished(R.string.dropbox_transfer_canceled);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the Integer from uploadFile.
        Integer messageId = (Integer) result;

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.getMessage();
            }
        }

        listener.onTaskFinished(messageId);
    }
}
