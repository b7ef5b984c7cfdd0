/*
 * Hosts the HTML export in a fragment that survives configuration changes and keeps a progress
 * dialog in step with it. onActivityCreated either starts an HtmlExportTask built from the
 * arguments set in newInstance or, if an export is already running, only shows a new dialog. The
 * task calls back through TaskProgressListener: onTaskStarted sets the exporting flag and shows
 * the dialog, onProgress moves its bar, and onTaskFinished dismisses it, clears the flag and hands
 * the message id to the activity's TaskResultListener.
 */
package com.talnonix.weightlosstracker.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.listeners.TaskResultListener;
import com.talnonix.weightlosstracker.utils.AppUtils;

import java.util.Locale;

import org.acra.ACRA;

/**
 * Retained fragment that runs the HTML export and shows its progress; the host activity must
 * implement TaskResultListener.
 */
public class ExportFragment extends Fragment implements TaskProgressListener {

    private ProgressDialog progressDialog;
    /**
     * Re-read in every onAttach, so after a rotation it points at the new activity and not the
     * destroyed one.
     */
    private TaskResultListener listener;
    /**
     * Resolved once in onCreate from the language preference; because the instance is retained, it
     * is not read again on rotation.
     */
    private Locale locale;

    private boolean exporting = false;

    public static ExportFragment newInstance(String backgroundColor, String fontSize, int photoNumber, int photoSize,
                                                String startDate, String endDate, String direction) {
        final ExportFragment fragment = new ExportFragment();

        // headerColor and categoriesSelected are stored as null. For headerColor this makes
        // onActivityCreated fall back to its default colour, because Bundle.getString with a
        // default also returns the default for a null value.
        Bundle args = new Bundle();
        args.putString("backgroundColor", backgroundColor);
        args.putString("headerColor", null);
        args.putString("fontSize", fontSize);
        args.putInt("photoNumber", photoNumber);
        args.putInt("photoSize", photoSize);
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putString("direction", direction);
        args.putStringArray("categoriesSelected", null);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A failed cast is rethrown with a message, so attaching to an activity that lacks
            // TaskResultListener fails at once.
            listener = (TaskResultListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeping the instance over rotation preserves the exporting flag and this fragment as the
        // running task's listener.
        setRetainInstance(true);

        AppPreferences prefs = AppPreferences.getInstance(getActivity());
        locale = AppUtils.parseLocale(prefs.getLanguage());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // True only between onTaskStarted and onTaskFinished; a fresh dialog is shown because the old one
        // belonged to the destroyed activity.
        if (exporting) {
            showProgressDialog(getActivity());
        } else {
            try {
                // Each string option falls back to its default only when its key is missing or
                // null. A colour default is "#" plus the ARGB hex, e.g. 0xFF008080 gives
                // "#ff008080". newInstance always sets the int keys, so their defaults apply only
                // to arguments built another way.
                new HtmlExportTask(
                        getActivity(), this, locale, getArguments().getString("backgroundColor",
                        "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.TealLight))), getArguments().getString("headerColor",
                        "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.TealMain))), getArguments().getString("fontSize",
                        "100"), getArguments().getInt("photoNumber", 1), getArguments().getInt("photoSize", 200),
                        getArguments().getString("startDate"), getArguments().getString("endDate"), getArguments().getString("direction",
                        "DESC"), getArguments().getStringArray("categoriesSelected")).execute();
            } catch (Exception e) {
                // Only a failure to build or start the task lands here; it is reported, and no
                // dialog or result follows.
                ACRA.getErrorReporter().handleException(e);
            }
        }
    }

    @Override
    public final void onTaskStarted() {
        // onPreExecute calls this on the main thread inside execute(), so the dialog exists before
        // the first onProgress call.
        exporting = true;
        showProgressDialog(getActivity());
    }

    @Override
    public final void onProgress(int progress) {
        // Receives a percentage from 0 to 100, matching the max set in showProgressDialog.
        progressDialog.setProgress(progress);
    }

    @Override
    public final void onTaskFinished(int messageId) {
        // Runs on the main thread from onPostExecute; messageId is either the success code 20 or a
        // string resource id for an error.
        AppUtils.dismissSafely(progressDialog);

        exporting = false;
        // The fixed first argument 8 and the false flag are passed to the activity unchanged.
        listener.onTaskResult(8, messageId, false);
    }

    @Override
    public void onDetach() {
        // The dialog is tied to the departing activity. The exporting flag stays set, so
        // onActivityCreated can show a replacement.
        AppUtils.dismissSafely(progressDialog);
        super.onDetach();
    }

    private void showProgressDialog(Context context) {
        // A new dialog is made each time for the given activity context, replacing the reference
        // to any earlier one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // Not cancelable, so the user cannot dismiss it while the task still writes; only
        // onTaskFinished or onDetach dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        String progressMessage = context.getString(R.string.export_progress) + "\n" + context.getString(R.string.please_wait);
        progressDialog.setMessage(progressMessage);
        progressDialog.show();
    }
}
