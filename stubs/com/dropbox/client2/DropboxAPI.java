// Stand-in for the Dropbox SDK v1's DropboxAPI, under the name the app's code uses.
package com.dropbox.client2;

import android.content.Context;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The user's Dropbox, kept in a folder on this machine: the system property dropbox.folder names
 * it, otherwise it is the folder "dropbox" in the files of the app that signed in. Remote paths
 * such as "/backup.zip" are taken relative to that folder. Every call needs a linked session.
 */
public class DropboxAPI<S extends AndroidAuthSession> {
    private static final int BUFFER_SIZE = 8192;

    private final S session;

    public DropboxAPI(S session) {
        this.session = session;
    }

    public S getSession() {
        return session;
    }

    /**
     * Describes the file or folder at path; a missing one is a 404 from the server.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        // fileLimit, hash, list and rev are ignored here; the SDK lists a folder's entries when
        // list is true and describes the given revision.
        File file = remoteFile(path);
        if (!file.exists()) {
            throw new DropboxServerException(DropboxServerException._404_NOT_FOUND, "Not found: " + path);
        }
        return entryFor(path, file);
    }

    /**
     * Writes the file at path to out, telling listener the bytes copied so far.
     */
    public void getFile(String path, String rev, OutputStream out, ProgressListener listener) throws DropboxException {
        // rev is ignored here; the SDK downloads that revision when one is given.
        File file = remoteFile(path);
        if (!file.isFile()) {
            throw new DropboxServerException(DropboxServerException._404_NOT_FOUND, "Not found: " + path);
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            copy(in, out, file.length(), listener, null);
        } catch (IOException e) {
            throw new DropboxIOException(e);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Prepares writing length bytes of in to path, replacing any file there; nothing is written
     * before upload() is called.
     */
    public UploadRequest putFileOverwriteRequest(String path, InputStream in, long length, ProgressListener listener) throws DropboxException {
        return new FolderUploadRequest(path, remoteFile(path), in, length, listener);
    }

    private File remoteFile(String path) throws DropboxException {
        if (!session.isLinked()) {
            throw new DropboxUnlinkedException("The session is not linked");
        }
        String folder = System.getProperty("dropbox.folder");
        File root;
        if (folder != null && folder.length() != 0) {
            root = new File(folder);
        } else {
            Context context = session.getContext();
            if (context == null) {
                throw new DropboxIOException("No Dropbox folder: set dropbox.folder or sign in first");
            }
            root = new File(context.getFilesDir(), "dropbox");
        }
        return new File(root, path);
    }

    private static Entry entryFor(String path, File file) {
        Entry entry = new Entry();
        entry.path = path;
        entry.bytes = file.isFile() ? file.length() : 0;
        entry.isDeleted = false;
        return entry;
    }

    /**
     * Copies in to out. A request that was aborted, or a thread that was interrupted (a cancelled
     * task), stops the copy with a partial-file error.
     */
    private static void copy(InputStream in, OutputStream out, long total, ProgressListener listener, FolderUploadRequest request) throws IOException, DropboxPartialFileException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long done = 0;
        long lastReport = System.currentTimeMillis();
        int read;
        while ((read = in.read(buffer)) != -1) {
            if ((request != null && request.aborted) || Thread.currentThread().isInterrupted()) {
                throw new DropboxPartialFileException("Transfer stopped after " + done + " bytes");
            }
            out.write(buffer, 0, read);
            done += read;
            if (listener != null) {
                long now = System.currentTimeMillis();
                if (now - lastReport >= listener.progressInterval() || done >= total) {
                    lastReport = now;
                    listener.onProgress(done, total);
                }
            }
        }
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.getMessage();
            }
        }
    }

    /**
     * What the service tells of a file: its path, size in bytes and whether it was deleted.
     */
    public static class Entry {
        public boolean isDeleted;
        public long bytes;
        public String path;
    }

    /**
     * An upload that runs when upload() is called and can be aborted from another thread.
     */
    public interface UploadRequest {
        void abort();

        Entry upload() throws DropboxException;
    }

    /**
     * Writes into a hidden part file next to the target and renames it over the target at the
     * end, so an aborted upload leaves the earlier file as it was.
     */
    private static final class FolderUploadRequest implements UploadRequest {
        private final String path;
        private final File target;
        private final InputStream in;
        private final long length;
        private final ProgressListener listener;
        volatile boolean aborted;

        FolderUploadRequest(String path, File target, InputStream in, long length, ProgressListener listener) {
            this.path = path;
            this.target = target;
            this.in = in;
            this.length = length;
            this.listener = listener;
        }

        @Override
        public void abort() {
            aborted = true;
        }

        @Override
        public Entry upload() throws DropboxException {
            File folder = target.getParentFile();
            folder.mkdirs();
            if (!folder.isDirectory()) {
                throw new DropboxIOException("Cannot create " + folder);
            }
            if (folder.getUsableSpace() < length) {
                throw new DropboxServerException(DropboxServerException._507_INSUFFICIENT_STORAGE, "Not enough space for " + path);
            }
            File part = new File(folder, "." + target.getName() + ".part");
            OutputStream out = null;
            try {
                out = new FileOutputStream(part);
                copy(in, out, length, listener, this);
                out.close();
                out = null;
                if (!part.renameTo(target)) {
                    throw new DropboxIOException("Cannot replace " + target);
                }
            } catch (IOException e) {
                throw new DropboxIOException(e);
            } finally {
                closeQuietly(out);
                part.delete();
            }
            return entryFor(path, target);
        }
    }
}
