package com.talnonix.weightlosstracker.backup;

import android.os.AsyncTask;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxSSLException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Background task that downloads a file from Dropbox to a local file,
 * reporting progress and the result to its listener.
 */

final class DropboxTransferTask extends AsyncTask<Void, Void, Integer>
{
   private FileOutputStream outputStream;
   private Long totalBytes;
   /**
    * Created with the task, so progress always goes to this task's listener.
    */
   private final ProgressListener progressListener = new TransferProgressListener(this);
   TaskProgressListener listener;
   private DropboxAPI dropboxApi;
   private String remotePath;
   private File localFile;

   /**
    * Constructs a new asynchronous Dropbox download task.
    * @param progressListener the listener notified of progress and result
    * @param dropboxApi the Dropbox API to download with
    * @param remotePath the path of the file on Dropbox
    * @param localFile the file to write the download to
    */
   public DropboxTransferTask(TaskProgressListener progressListener,
         DropboxAPI dropboxApi, String remotePath, File localFile)
   {
      super();
      this.listener = progressListener;
      this.dropboxApi = dropboxApi;
      this.remotePath = remotePath;
      this.localFile = localFile;
   }

   // --- AsyncTask Methods ---------------------------------------------------

   @Override
   protected Integer doInBackground(Void... params)
   {
      return this.downloadBackup();
   }

   /** Notifies the listener that the transfer was canceled. */
   @Override
   protected final void onCancelled(Integer result) {
      // Null when cancelled before the output file was opened.
      if (this.outputStream != null) {
         try {
            this.outputStream.close();
         } catch (IOException e) {
            String message = e.getMessage();
         }
      }
      this.listener.onTaskFinished(R.string.dropbox_transfer_canceled);
   }

   /** Notifies the listener that the transfer has finished. */
   @Override
   protected final void onPostExecute(Integer result) {
      // The stream is closed on the main thread after getFile has returned.
      if (this.outputStream != null) {
         try {
            this.outputStream.close();
         } catch (IOException e) {
            String message = e.getMessage();
         }
      }
      this.listener.onTaskFinished(result);
   }

   // --- Transfer Implementation Methods -------------------------------------

   /** Notifies the listener that the transfer has started. */
   @Override
   protected final void onPreExecute()
   {
      // Runs on the main thread before doInBackground, so the fragment shows its dialog before any
      // progress arrives.
      this.listener.onTaskStarted();
   }

   /**
    * Performs the download in a background thread.
    * @return 20 on success, otherwise a string resource id describing
    * the error or cancellation
    */
   private Integer downloadBackup() {
      try {
         // Cancellation is checked between network steps because a blocking call cannot stop
         // partway except by an exception.
         if (this.isCancelled()) {
            return R.string.dropbox_transfer_canceled;
         }
         Entry response =
               this.dropboxApi.metadata(this.remotePath, 1, null, false, null);
         // A deleted entry or a zero-byte file counts as no backup.
         if (response.isDeleted || (response.bytes == 0)) {
            return R.string.no_backup_to_restore;
         }
         if (this.isCancelled()) {
            return R.string.dropbox_transfer_canceled;
         }
   
         /* Download the remote file to the local file. */
         String remoteFilename = response.path;
         this.totalBytes = response.bytes;
         try {
            // Truncates any earlier local file, so a failed download leaves it partial or empty.
            this.outputStream = new FileOutputStream(this.localFile);
         } catch (FileNotFoundException e) {
            return R.string.dropbox_transfer_error;
         }
         // The resolved path from the metadata is used, not the requested one.
         this.dropboxApi.getFile(remoteFilename, null, this.outputStream,
               this.progressListener);
         if (this.isCancelled()) {
            return R.string.dropbox_transfer_canceled;
         }
         return 20;
      } catch (DropboxUnlinkedException e) {
         return R.string.dropbox_unlinked;
      } catch (DropboxPartialFileException e) {
         /* Canceled or interrupted download. */
         return R.string.dropbox_transfer_canceled;
      } catch (DropboxServerException e) {
         // Each HTTP status maps to a message; 401 means the link is no longer valid, 404 no
         // backup, 507 the Dropbox quota is full.
         if (e.error == 304) {
            return R.string.dropbox_transfer_error;
         }
         if (e.error == DropboxServerException._401_UNAUTHORIZED) {
            return R.string.dropbox_unlinked;
         }
         if (e.error == DropboxServerException._403_FORBIDDEN) {
            return R.string.dropbox_transfer_error;
         }
         if (e.error == DropboxServerException._404_NOT_FOUND) {
            return R.string.no_backup_to_restore;
         }
         if (e.error == 406) {
            return R.string.dropbox_transfer_error;
         }
         if (e.error == 415) {
            return R.string.dropbox_transfer_error;
         }
         if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {
            return R.string.dropbox_full;
         }
         return R.string.dropbox_transfer_error;
      } catch (DropboxSSLException e) {
         return R.string.dropbox_ssl_error;
      } catch (DropboxIOException e) {
         return R.string.dropbox_network_error;
      } catch (DropboxParseException e) {
         return R.string.dropbox_transfer_error;
      } catch (DropboxException e) {
         return R.string.dropbox_transfer_error;
      }
   }
}
