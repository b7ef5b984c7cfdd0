/*
 * Builds the zip backup from a retained fragment. On first activity creation it lists the files
 * under the app's external files directory, skipping names equal to "backups", and starts a
 * ZipBackupTask that writes weighttracker_backup.zip into the "backups" storage directory. The
 * task's start and finish callbacks show and dismiss an indeterminate dialog that can't be
 * cancelled. On finish the host gets the result with code 3. progressRequested marks a running
 * task, so a recreated activity only gets the dialog back instead of a second zip run.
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
import java.util.Collection;

import org.acra.ACRA;

public class ZipBackupFragment extends Fragment implements TaskProgressListener {
    private ChangeListener messageListener;
    private TaskResultListener resultListener;
    private ProgressDialog progressDialog;
    private boolean progressRequested = false;

    public ZipBackupFragment() {}
    public static ZipBackupFragment newInstance() { return new ZipBackupFragment(); }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            messageListener = (ChangeListener) context;
            resultListener = (TaskResultListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention keeps progressRequested and the task's reference to this fragment valid while
        // the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // True only between onTaskStarted and onTaskFinished, so a configuration change during
        // zipping shows the dialog again instead of zipping twice.
        if (progressRequested) {
            showProgressDialog(getActivity());
        } else {
            try {
                BackupFileFilter fileFilter = new BackupFileFilter(this);
                final File pictureDirBackup = ImageFileUtils.getStorageDir(getActivity(), "backups");
                if (pictureDirBackup == null) {
                    messageListener.showToast(Toast.LENGTH_LONG, R.string.external_storage_not_found);
                } else {
                    File backupFile = new File(pictureDirBackup, "weighttracker_backup.zip");

                    Collection<File> fileList = ImageFileUtils.listFilesRecursive(getActivity().getExternalFilesDir(null), fileFilter);
                    // The files come from getExternalFilesDir(null), and the same path is passed
                    // as basePath so entry names become relative to it.
                    File[] files = fileList.toArray(new File[fileList.size()]);

                    (new ZipBackupTask(this, getActivity().getExternalFilesDir(null).getPath(), files, backupFile)).execute();
                }
            } catch (Exception ex) {
                // Any failure is reported to ACRA; no onTaskFinished follows, so the host receives no
                // result in that case.
                ACRA.getErrorReporter().handleException(ex);
            }
        }
    }

    @Override
    public final void onTaskStarted() {
        progressRequested = true;
        showProgressDialog(getActivity());
    }

    @Override
    public final void onProgress(int progress) { }

    @Override
    public final void onTaskFinished(int messageId) {
        AppUtils.dismissSafely(progressDialog);
        progressRequested = false;
        resultListener.onTaskResult(3, messageId, false);
    }

    @Override
    public void onDetach() {
        AppUtils.dismissSafely(progressDialog);
        super.onDetach();
    }

    private void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog has no cancel listener and ZipBackupTask reports no progress, so it is made
        // non-cancelable and indeterminate.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getResources().getString(R.string.dropbox_compress_progress));
        progressDialog.show();
    }
}
