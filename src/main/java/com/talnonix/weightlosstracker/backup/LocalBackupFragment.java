package com.talnonix.weightlosstracker.backup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.listeners.TaskResultListener;

import org.acra.ACRA;

/**
 * Retained fragment that copies the database to external storage.
 * {@link LocalBackupTask} does the copy in the background and this fragment
 * reports the result to the host activity.
 */

public class LocalBackupFragment extends Fragment
   implements TaskProgressListener
{
   private TaskResultListener listener;
   private boolean simple;

   /** Whether a task is running. Set in onTaskStarted and cleared in onTaskFinished. */
   private boolean taskStarted = false;

   public LocalBackupFragment()
   {
   }

   /**
    * Creates a local backup fragment.
    * @return the newly created fragment
    */
   public static LocalBackupFragment newInstance()
   {
      LocalBackupFragment fragment = new LocalBackupFragment();
      Bundle arguments = new Bundle();
      // Backups always report simple as false; the onCreate default of true applies only when the
      // argument is absent.
      arguments.putBoolean("simple", false);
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
      // onActivityCreated runs again after each recreation of the retained fragment, so the flag
      // stops a duplicate backup.
      if (!this.taskStarted) {
         try {
            (new LocalBackupTask(this.getActivity(), this)).execute();
         } catch (Exception e) {
            /* Report any failure to start the task. */
            ACRA.getErrorReporter().handleException(e);
         }
      }
   }

   // --- ProgressListener Interface Methods ----------------------------------

   @Override
   public final void onTaskStarted() {
      // LocalBackupTask calls this from onPreExecute, as soon as it is executed.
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
      // Cleared first so a later onActivityCreated may start a new backup.
      this.taskStarted = false;

      /* Map error codes to message resources; success is passed on as is. */
      int message;
      if (result == 20) {
         // On success the code 20 itself is passed on instead of a string resource id, so the
         // listener must tell 20 apart from resource ids.
         message = result;
      } else if (result == 10) {
         message = R.string.external_storage_not_found;
      } else if (result == 12) {
         message = R.string.external_storage_full;
      } else {
         message = R.string.error_occurred;
      }
      // 1 identifies a local backup result to the listener.
      this.listener.onTaskResult(1, message,
            this.simple);
   }
}
