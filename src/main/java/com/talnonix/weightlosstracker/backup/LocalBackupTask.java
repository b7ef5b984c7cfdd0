package com.talnonix.weightlosstracker.backup;

import android.content.Context;
import android.os.AsyncTask;

import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.File;

/**
 * Background task that copies the database to external storage and
 * reports the result code to its listener.
 */

final class LocalBackupTask extends AsyncTask<Void, Void, Integer>
{
   private Context context;
   private TaskProgressListener listener;

   /**
    * Constructs a new asynchronous local backup task with the specified
    * context and progress listener.
    * @param context the context
    * @param progressListener the listener notified with the result
    */
   public LocalBackupTask(Context context, TaskProgressListener progressListener)
   {
      super();
      this.context = context;
      this.listener = progressListener;
   }

   // --- AsyncTask Methods ---------------------------------------------------

   /** Notifies the listener that the task has started. */
   @Override
   protected final void onPreExecute()
   {
      this.listener.onTaskStarted();
   }

   @Override
   protected Integer doInBackground(Void... params)
   {
      // A null directory means external storage is unavailable, reported as code 10.
      File dir = ImageFileUtils.getStorageDir(this.context, "database");
      if (dir == null) {
         return 10;
      }
      File srcFile = this.context.getDatabasePath("weightlosstracker");
      File destFile = new File(dir, "weightlosstracker");

      // The copy's return code is passed through unchanged; the fragment expects 20 on success and
      // 10 or 12 on failure.
      int result = ImageFileUtils.copyFile(srcFile, destFile, 1);

      return result;
   }

   @Override
   protected void onPostExecute(Integer result)
   {
      // Runs on the main thread, so the listener may touch the UI.
      this.listener.onTaskFinished(result);
   }
}
