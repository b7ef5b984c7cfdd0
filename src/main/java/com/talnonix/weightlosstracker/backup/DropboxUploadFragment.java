/*
 * Uploads the zip backup to Dropbox from a retained fragment. onActivityCreated builds the API
 * session and starts OAuth when no session is authenticated. Once authentication has succeeded,
 * onResume stores the session and starts an UploadTask for weighttracker_backup.zip in the
 * "backups" storage directory. The task calls back through the TaskProgressListener methods, which
 * show and update a percentage dialog. progressRequested marks a running transfer, so a recreated
 * activity only gets the dialog back instead of a new login or upload. When the task finishes, the
 * Dropbox link and stored session are cleared before the host gets the result.
 */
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

public class DropboxUploadFragment extends Fragment implements TaskProgressListener {
    ChangeListener messageListener;
    private TaskResultListener resultListener;
    private DropboxAPI dropboxApi;
    private ProgressDialog progressDialog;
    /**
     * Set by onTaskStarted and cleared by onTaskFinished; while true, the lifecycle callbacks only
     * rebuild the dialog and never start authentication or a new upload.
     */
    private boolean progressRequested = false;
    private AppPreferences prefs;
    /**
     * Kept so ProgressCancelListener can cancel the running upload.
     */
    AsyncTask uploadTask;

    public DropboxUploadFragment() {}
    public static DropboxUploadFragment newInstance() { return new DropboxUploadFragment(); }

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
        // Retained across configuration changes so dropboxApi, prefs, uploadTask and
        // progressRequested survive while the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (progressRequested) {
            showProgressDialog(getActivity());
        } else {
            prefs = AppPreferences.getInstance(getActivity());

            AndroidAuthSession session = DropboxSessionHelper.createSession(getActivity().getResources(), prefs);
            dropboxApi = new DropboxAPI<>(session);
            // Without an authenticated session this opens the Dropbox OAuth flow; onResume checks
            // the outcome when the user returns.
            if (!((AndroidAuthSession) dropboxApi.getSession()).authenticationSuccessful()) {
                ((AndroidAuthSession) dropboxApi.getSession()).startOAuth2Authentication(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // dropboxApi is only built in onActivityCreated when this flag was false, so both
        // callbacks depend on the same guard.
        if (!progressRequested) {
            AndroidAuthSession session = (AndroidAuthSession) dropboxApi.getSession();
            if (session.authenticationSuccessful()) {
                // An IllegalStateException here is swallowed, so no upload starts and the host
                // receives no result.
                try {
                    ((AndroidAuthSession) dropboxApi.getSession()).finishAuthentication();

                    DropboxSessionHelper.storeSession(prefs, session);

                    File extDirBackup = ImageFileUtils.getStorageDir(getActivity(), "backups");
                    if (extDirBackup == null) {
                        messageListener.showToast(Toast.LENGTH_LONG, R.string.external_storage_not_found);
                    } else {
                        File backupFile = new File(extDirBackup, "weighttracker_backup.zip");
                        // The remote path is the separator plus the file name, e.g.
                        // "/weighttracker_backup.zip" on Android.
                        uploadTask = new UploadTask(this, dropboxApi, File.separator + "weighttracker_backup.zip", backupFile).execute();
                    }
                } catch (IllegalStateException e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public final void onTaskStarted() {
        progressRequested = true;
        showProgressDialog(getActivity());
    }

    @Override
    public final void onProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public final void onTaskFinished(int messageId) {
        ((AndroidAuthSession) dropboxApi.getSession()).unlink();
        DropboxSessionHelper.clearSession(prefs);

        AppUtils.dismissSafely(progressDialog);
        progressRequested = false;
        // Passes the fixed code 6 and the id chosen by UploadTask, which is 20 after a completed
        // upload.
        resultListener.onTaskResult(6, messageId, false);
    }

    @Override
    public void onDetach() {
        AppUtils.dismissSafely(progressDialog);
        super.onDetach();
    }

    private void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Cancelable, unlike the zip dialog; a cancel goes through ProgressCancelListener, which
        // cancels uploadTask.
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(context.getResources().getString(R.string.dropbox_transfer_progress));
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.show();
    }
}
