package com.talnonix.weightlosstracker.backup;

import android.content.Context;
import android.os.AsyncTask;

import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.File;

/**
 * Background task that copies the database backup from external storage
 * over the app database and reports the result code to its listener.
 */

final class LocalRestoreTask extends AsyncTask<Void, Void, Integer>
{
   private Context context;
   private TaskProgressListener listener;

   /**
    * Constructs a new asynchronous local restore task with the specified
    * context and progress listener.
    * @param context the context
    * @param progressListener the listener notified with the result
    */
   public LocalRestoreTask(Context context, TaskProgressListener progressListener)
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
      File dir = ImageFileUtils.getStorageDir(this.context, "database");
      if (dir == null) {
         // The backup lives on external storage; without it there is nothing to restore.
         return 10;
      }
      File srcFile = new File(dir, "weightlosstracker");
      // Overwrites the live database file; any open connection to it still sees the old content.
      File destFile = this.context.getDatabasePath("weightlosstracker");

      // The third argument differs from backup; its meaning is defined by copyFile.
      int result = ImageFileUtils.copyFile(srcFile, destFile, 0);

      return result;
   }

   @Override
   protected void onPostExecute(Integer result)
   {
      this.listener.onTaskFinished(result);
   }
}
