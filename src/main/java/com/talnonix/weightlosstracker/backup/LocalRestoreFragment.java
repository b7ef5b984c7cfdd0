package com.talnonix.weightlosstracker.backup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.listeners.TaskResultListener;

import org.acra.ACRA;

/**
 * Retained fragment that restores the database from external storage.
 * {@link LocalRestoreTask} does the copy in the background and this fragment
 * reports the result to the host activity.
 */
public class LocalRestoreFragment extends Fragment
   implements TaskProgressListener
{
   private TaskResultListener listener;
   private boolean simple;

   /** Whether a task is running. Set in onTaskStarted and cleared in onTaskFinished. */
   private boolean taskStarted = false;

   public LocalRestoreFragment()
   {
   }

   /**
    * Creates a local restore fragment.
    * @param simple the value passed on to the listener with the result
    * @return the newly created fragment
    */
   public static LocalRestoreFragment newInstance(boolean simple)
   {
      LocalRestoreFragment fragment = new LocalRestoreFragment();
      Bundle arguments = new Bundle();
      // Unlike backup, the caller chooses simple; it is only passed through to the listener.
      arguments.putBoolean("simple", simple);
      fragment.setArguments(arguments);
      return fragment;
   }

   // --- Class Methods -------------------------------------------------------

   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);

      /* Verify that the host activity implements the activity-dependent
       * callback interface. */
      try {
         // Fails fast on attach so a host without the callback never reaches onTaskFinished.
         this.listener = (TaskResultListener)context;            
      } catch (ClassCastException e) {
         throw new ClassCastException(context.toString() +
               " must implement the listeners");
      }
   }

   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      /* Retain this fragment across configuration changes. */
      this.setRetainInstance(true);

      Bundle arguments = this.getArguments();
      // Requires arguments to be set, as newInstance does; a null bundle throws here.
      this.simple = arguments.getBoolean("simple", true);
   }

   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      // Guards against starting a second restore when the activity is recreated.
      if (!this.taskStarted) {
         try {
            (new LocalRestoreTask(this.getActivity(), this)).execute();
         } catch (Exception e) {
            /* Report any failure to start the task. */
            ACRA.getErrorReporter().handleException(e);
         }
      }
   }

   // --- ProgressListener Interface Methods ----------------------------------

   @Override
   public final void onTaskStarted() {
      // LocalRestoreTask calls this from onPreExecute, as soon as it is executed.
      this.taskStarted = true;
   }

   @Override
   public final void onProgress(int percent) {
   }

   /**
    * Notifies the listener that the task has completed.
    * @param result the result code of the task, 20 on success
    */
   @Override
   public final void onTaskFinished(int result)
   {
      // Cleared first so a later onActivityCreated may start a new restore.
      this.taskStarted = false;

      /* Map error codes to message resources; success is passed on as is. */
      int message;
      if (result == 20) {
         // Success passes on 20 itself, not a resource id.
         message = result;
      } else if (result == 10) {
         message = R.string.external_storage_not_found;
      } else if (result == 12) {
         // Code 12 here means the internal database location is full, as restore writes to
         // internal storage.
         message = R.string.internal_storage_full;
      } else if (result == 11) {
         // Code 11 means no backup file was found to restore.
         message = R.string.no_backup_to_restore;
      } else {
         message = R.string.error_occurred;
      }
      // 2 identifies a local restore result to the listener.
      this.listener.onTaskResult(2, message,
            this.simple);
   }
}
