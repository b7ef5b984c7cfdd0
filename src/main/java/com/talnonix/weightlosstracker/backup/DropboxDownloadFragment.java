package com.talnonix.weightlosstracker.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.listeners.TaskResultListener;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.DropboxSessionHelper;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.File;

/**
 * Retained fragment that authenticates with Dropbox and downloads the
 * backup file to external storage in a background task, showing a
 * progress dialog and reporting the result to the host activity.
 */

public class DropboxDownloadFragment extends Fragment
   implements TaskProgressListener
{
   /**
    * Replaced on every showProgressDialog call; null until the first transfer starts.
    */
   private ProgressDialog progressDialog;
   /**
    * Package-private so CancelDialogListener can report the cancellation.
    */
   ChangeListener errorListener;
   private TaskResultListener listener;
   /**
    * Set in onActivityCreated. After a recreation during a download, the retained instance keeps
    * the old one, because that method returns early.
    */
   private DropboxAPI dropboxApi;
   /**
    * Set only on the path that creates the session, and reused by onResume and onTaskFinished.
    */
   private AppPreferences preferences;
   /**
    * Package-private so CancelDialogListener can cancel it; null until the download starts.
    */
   AsyncTask<Void, Void, Integer> transferTask;
   /**
    * Set in onTaskStarted and cleared in onTaskFinished; true while a download is running.
    */
   private boolean downloading = false;

   /**
    * Fragments need a public no-argument constructor so the system can recreate them; newInstance
    * calls it too.
    */
   public DropboxDownloadFragment() {}

   // --- Class Methods -------------------------------------------------------

   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);

      /* Verify that the host activity implements the activity-dependent
       * callback interfaces. */
      try {
         this.listener = (TaskResultListener)context;
         this.errorListener = (ChangeListener)context;            
      } catch (ClassCastException e) {
         // Rethrown with a message naming the host, so the missing interface is easier to spot.
         throw new ClassCastException(context.toString() +
               " must implement the listeners");
      }
   }

   /**
    * Retaining keeps the API, session and running task across rotation.
    */
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      /* Retain this fragment across configuration changes. */
      this.setRetainInstance(true);
   }

   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      /* If a transfer is already running, show the progress dialog again. */
      if (this.downloading) {
         // The dialog of the previous activity went away with it, so one is built for the new
         // activity.
         this.showProgressDialog(this.getActivity());
         return;
      }

      /* Initialise app preferences before starting authentication. */
      this.preferences = AppPreferences.getInstance(this.getActivity());

      /* Create a Dropbox session. */
      AndroidAuthSession session = DropboxSessionHelper.createSession(
            this.getActivity().getResources(), this.preferences);
      // Created here, so onResume depends on onActivityCreated having run first.
      this.dropboxApi = new DropboxAPI(session);
      
      /* Start OAuth authentication if the session is not authenticated. */
      if (!((AndroidAuthSession)this.dropboxApi.getSession()).
            authenticationSuccessful())
      {
         ((AndroidAuthSession)this.dropboxApi.getSession()).
               startOAuth2Authentication(this.getActivity());
      }
   }

   /**
    * Runs again when the user returns from the Dropbox login activity; that is where
    * authentication is finished.
    */
   public void onResume()
   {
      super.onResume();

      /* Nothing to do while a transfer is running. */
      if (this.downloading) {
         return;
      }

      /* Finish the session creation after authentication and store it
       * in shared preferences. */
      AndroidAuthSession session = (AndroidAuthSession)this.dropboxApi.getSession();
      // Once the download starts, onTaskStarted sets downloading before the next onResume, so the
      // download is not started twice.
      if (session.authenticationSuccessful()) {
         // Any IllegalStateException from the steps below is caught and dropped, so no download
         // starts and the host gets no result.
         try {
            /* Complete OAuth process, retrieve and store access token/secret. */
            ((AndroidAuthSession)this.dropboxApi.getSession()).
                  finishAuthentication();
            // Stores the session in preferences; onTaskFinished clears it again after the transfer.
            DropboxSessionHelper.storeSession(this.preferences, session);

            /* Download the backup from Dropbox into the backups folder. */
            File dir = ImageFileUtils.getStorageDir(this.getActivity(), "backups");
            if (dir == null) {
               // Reported through the error listener; onTaskResult is not called on this path.
               this.errorListener.showToast(Toast.LENGTH_LONG, R.string.external_storage_not_found);
            } else {
               // The same file name the zip and unzip fragments use, so a downloaded backup is the
               // one the restore opens.
               File localFile = new File(dir, "weighttracker_backup.zip");
               // The remote path is the root-level backup file name; the download goes into the
               // local backups folder.
               this.transferTask = (new DropboxTransferTask(this, this.dropboxApi, File.separator +
                     "weighttracker_backup.zip", localFile)).execute();
            }
         } catch (IllegalStateException e) {
            /* If this is reached, something went wrong with authentication. */
         }
      }
   }

   // --- Progress Listener Interface Methods ---------------------------------

   /**
    * Notifies the listener that the asynchronous processing has begun.
    */
   @Override
   public final void onTaskStarted()
   {
      // Set before the dialog is shown so a recreation during the transfer only redraws the
      // dialog.
      this.downloading = true;
      this.showProgressDialog(this.getActivity());
   }

   /**
    * Notifies the listener that the task has advanced and passes the
    * current progress value, which should be within [0, 100].
    * @param percent the progress value
    */
   @Override
   public final void onProgress(int percent)
   {
      // Assumes the dialog exists; onTaskStarted, which creates it, runs before any progress.
      this.progressDialog.setProgress(percent);
   }

   /** Notifies the listener that the task has completed.
    * @param result 20 on success, otherwise a string resource id of the error
    */
   @Override
   public final void onTaskFinished(int result)
   {
      /* Disassociate from the Dropbox account. */
      ((AndroidAuthSession)this.dropboxApi.getSession()).unlink();
      // The session is unlinked and cleared after every transfer, on success and failure alike.
      DropboxSessionHelper.clearSession(this.preferences);

      /* Dismiss the progress dialog. */
      AppUtils.dismissSafely(this.progressDialog);

      // Cleared so the next onResume may authenticate and download again.
      this.downloading = false;
      // 5 identifies a Dropbox result; the result is 20 or an error string resource id.
      this.listener.onTaskResult(5, result, false);
   }

   // --- Helper Methods ------------------------------------------------------

   @Override
   public void onDetach()
   {
      /* Dismiss the progress dialog if it is still showing. */
      AppUtils.dismissSafely(this.progressDialog);
      // Dismissed before detaching so the dialog does not outlive the activity's window.
      super.onDetach();
   }

   /** Creates and shows a progress dialog for longer operations. */
   private void showProgressDialog(Context context)
   {
      this.progressDialog = new ProgressDialog(context);
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      // Max 100 matches the percent range that onProgress passes in.
      this.progressDialog.setMax(100);
      this.progressDialog.setProgress(0);
      // Cancelling runs CancelDialogListener, which cancels the transfer task.
      this.progressDialog.setCancelable(true);
      // Determinate, unlike the zip and unzip dialogs, because this task reports percent progress.
      this.progressDialog.setIndeterminate(false);
      String message = context.getResources().
            getString(R.string.dropbox_transfer_progress);
      this.progressDialog.setMessage(message);
      // Receives this fragment so it can reach transferTask and errorListener, which are
      // package-private for that reason.
      this.progressDialog.setOnCancelListener(
            new CancelDialogListener(this));
      this.progressDialog.show();
   }

   // --- Static Methods ------------------------------------------------------

   /**
    * Creates a Dropbox transfer fragment.
    * @return the newly created fragment
    */
   public static DropboxDownloadFragment newInstance()
   {
      // No arguments are set; all inputs come from the host and stored preferences.
      DropboxDownloadFragment fragment = new DropboxDownloadFragment();

      return fragment;
   }
}
