/*
 * Writes the given files into one zip archive on a background thread, naming each entry by its
 * path relative to basePath. It returns 20 on success, or the error_occurred string id after any
 * exception, which is reported to ACRA. The listener gets onTaskStarted before the work and
 * onTaskFinished with that id afterwards. Both output streams are fields so onPostExecute can
 * close them again if the loop stopped part way.
 */
package com.talnonix.weightlosstracker.backup;

import android.os.AsyncTask;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.acra.ACRA;

final class ZipBackupTask extends AsyncTask {
    private TaskProgressListener listener;
    private File[] files;
    private File zipFile;
    private String basePath;
    private FileOutputStream outputStream;
    private ZipOutputStream zipStream;

    public ZipBackupTask(TaskProgressListener listener, String basePath, File[] files, File zipFile) {
        this.listener = listener;
        this.basePath = basePath;
        this.files = files;
        this.zipFile = zipFile;
    }

    @Override
    protected final void onPreExecute() { this.listener.onTaskStarted(); }

    @Override
    protected final Object doInBackground(Object[] objects) { return zipFiles(); }

    private Integer zipFiles() {
        Integer result = R.string.error_occurred;
        try {
            outputStream = new FileOutputStream(zipFile);
            zipStream = new ZipOutputStream(new BufferedOutputStream(outputStream));

            byte[] bytes = new byte[4096];
            for (File file : files) {
                // An exception on any file abandons the remaining files, so the result is either
                // the full archive with 20 or the error id.
                FileInputStream fis = new FileInputStream(file);
                BufferedInputStream input = new BufferedInputStream(fis, 4096);
                // entry names are relative to the base directory
                String entryPath = file.getPath().replace(basePath + File.separator, "");
                ZipEntry entry = new ZipEntry(entryPath);
                zipStream.putNextEntry(entry);
                int count;
                while ((count = input.read(bytes, 0, 4096)) != -1) zipStream.write(bytes, 0, count);
                fis.close();
                input.close();
            }

            // Closing the zip stream first flushes its buffered data and writes the archive's
            // central directory before the file stream closes.
            zipStream.close();
            outputStream.close();
            result = 20;
        } catch (FileNotFoundException ex) {
            ACRA.getErrorReporter().handleException(ex);
        } catch (IOException ex) {
            ACRA.getErrorReporter().handleException(ex);
        } catch (Exception ex) {
            ACRA.getErrorReporter().handleException(ex);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer messageId = (Integer) result;

        // Closing an already closed stream has no effect after success; after a failure it
        // releases the file handle.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ex) {
                ex.getMessage();
            }
        }

        if (zipStream != null) {
            try {
                zipStream.close();
            } catch (IOException ex) {
                ex.getMessage();
            }
        }

        listener.onTaskFinished(messageId);
    }
}
