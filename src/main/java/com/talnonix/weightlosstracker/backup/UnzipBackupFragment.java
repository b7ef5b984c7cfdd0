/*
 * Runs the restore step that unpacks the backup archive from the app's backups folder. It keeps a
 * progress dialog up while the task runs and survives rotation as a retained fragment.
 * onActivityCreated starts an UnzipTask, or only shows the dialog again if one is already running.
 * The task's callbacks set and clear the unzipping flag, and the result goes to the activity's
 * TaskResultListener.
 */
package com.talnonix.weightlosstracker.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.listeners.TaskResultListener;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.File;

import org.acra.ACRA;

/**
 * Retained fragment that extracts the backup archive into the app's external files directory.
 */
public class UnzipBackupFragment extends Fragment implements TaskProgressListener {

    private ProgressDialog progressDialog;
    /**
     * Used only to show a toast when no backups folder is available.
     */
    private ChangeListener backupListener;
    private TaskResultListener listener;

    private boolean unzipping = false;

    public static UnzipBackupFragment newInstance() {
        return new UnzipBackupFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            backupListener = (ChangeListener) context;
            // Both casts must succeed, so the activity has to implement ChangeListener and
            // TaskResultListener.
            listener = (TaskResultListener) context;
        }
        catch(final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining keeps the unzipping flag across rotation so the unzip is not started twice.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (unzipping) {
            showProgressDialog(getActivity());
        }
        else {
            File backupsDir = ImageFileUtils.getStorageDir(getActivity(), "backups");
            // A null folder means external storage is unavailable, so no task starts and only a
            // toast is shown.
            if (backupsDir == null) {
                backupListener.showToast(Toast.LENGTH_LONG, R.string.external_storage_not_found);
            } else {
                try {
                    // Extracts into the root of the app's external files directory.
                    new UnzipTask(this,
                            new File(backupsDir, "weighttracker_backup.zip"), getActivity().getExternalFilesDir(null)).execute();
                } catch (Exception e) {
                    ACRA.getErrorReporter().handleException(e);
                }
            }
        }
    }

    @Override
    public final void onTaskStarted() {
        unzipping = true;
        // The task's onPreExecute calls this inside execute(), so the flag is set before execute
        // returns to onActivityCreated.
        showProgressDialog(getActivity());
    }

    /**
     * UnzipTask publishes no progress, so this stays empty and the dialog is indeterminate.
     */
    @Override
    public final void onProgress(int progress) {
        // Not supported
    }

    @Override
    public final void onTaskFinished(int messageId) {
        // messageId is 20 on success or a string resource id on failure.
        AppUtils.dismissSafely(progressDialog);
        unzipping = false;
        // The fixed code 4 and false are passed to the activity as given.
        listener.onTaskResult(4, messageId, false);
    }

    @Override
    public void onDetach() {
        // The dialog belongs to the leaving activity. A running unzip keeps its flag, so the next
        // onActivityCreated shows a new dialog.
        AppUtils.dismissSafely(progressDialog);
        super.onDetach();
    }

    private void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getResources().getString(R.string.dropbox_compress_progress));
        progressDialog.show();
    }
}
