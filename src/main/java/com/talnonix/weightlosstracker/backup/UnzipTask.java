/*
 * Unpacks a zip archive into a destination directory on a background thread and reports 20 or an
 * error message id to a TaskProgressListener. extractBackup reads the entries in order through a
 * ZipInputStream. It skips directory entries and any file whose resolved path leaves the
 * destination, and copies each file in 4 KB chunks. The streams are kept in fields so that
 * onPostExecute can close them however extraction ended.
 */
package com.talnonix.weightlosstracker.backup;

import android.os.AsyncTask;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.acra.ACRA;

final class UnzipTask extends AsyncTask {

    private TaskProgressListener listener;
    private File backupFile;
    private File destinationDir;

    /**
     * Kept as fields, not locals, so onPostExecute can close them after an exception left them
     * open.
     */
    private FileInputStream inputStream;
    private ZipInputStream zis;
    private ZipFile zipFile;

    @Override
    protected final Object doInBackground(Object[] params) {
        return extractBackup();
    }

    @Override
    protected final void onPostExecute(Object result) {

        Integer messageId = (Integer) result;

        // On success these were already closed in extractBackup, and closing a closed stream has
        // no effect. Close errors are ignored so the result still reaches the listener.
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                e.getMessage();
            }
        }
        if (zis != null) {
            try {
                zis.close();
            } catch (IOException e) {
                e.getMessage();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.getMessage();
            }
        }

        listener.onTaskFinished(messageId);
    }

    @Override
    protected final void onPreExecute() {
        listener.onTaskStarted();
    }

    public UnzipTask(TaskProgressListener listener, File backupFile, File destinationDir) {
        this.listener = listener;
        this.backupFile = backupFile;
        this.destinationDir = destinationDir;
    }

    private Integer extractBackup() {

        int size;
        final int BUFFER_SIZE = 4096;
        Integer returnInt;

        ImageFileUtils.ensureParentDirExists(destinationDir);

        try {
            inputStream = new FileInputStream(backupFile);
            zis = new ZipInputStream(new BufferedInputStream(inputStream));
            zipFile = new ZipFile(backupFile);

            ZipEntry ze;

            while ((ze = zis.getNextEntry()) != null) {
                String path = destinationDir.getPath() + File.separator + ze.getName();
                // Any doubled slash in the joined path is collapsed to one.
                path = path.replaceAll("//", "/");

                // Directory entries create nothing here; parent folders are made as needed for
                // each file instead.
                if (ze.isDirectory()) {
                    // Do nothing
                } else {
                    File unzipFile = new File(path);
                    // Skip entries that would be written outside the destination directory
                    if (!unzipFile.getCanonicalPath().startsWith(destinationDir.getCanonicalPath() + File.separator)) {
                        // For an entry named "../x", the canonical path resolves beside the
                        // destination, not under it, so the entry is skipped. The trailing
                        // separator also rejects a sibling folder whose name merely starts with
                        // the destination's name.
                        continue;
                    }
                    ImageFileUtils.ensureParentDirExists(unzipFile);
                    byte[] buffer = new byte[BUFFER_SIZE];

                    FileOutputStream fout = new FileOutputStream(path);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(fout, BUFFER_SIZE);
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each entry is copied on its own.
                    while ((size = zis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        bufferOut.write(buffer, 0, size);
                    }

                    // Flush and close everything
                    bufferOut.flush();
                    bufferOut.close();
                    fout.close();
                    // closeEntry moves the stream past this entry before getNextEntry reads the
                    // next one.
                    zis.closeEntry();
                }
            }
            zipFile.close();
            zis.close();
            inputStream.close();

            // 20 is the success code the fragment forwards; every failure maps to the generic
            // error message.
            returnInt = 20;
        } catch (FileNotFoundException e) {
            ACRA.getErrorReporter().handleException(e);
            returnInt = R.string.error_occurred;
        } catch (IOException e) {
            ACRA.getErrorReporter().handleException(e);
            returnInt = R.string.error_occurred;
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
            returnInt = R.string.error_occurred;
        }
        return returnInt;
    }

}
