// Stand-in for the Dropbox SDK v1's DropboxPartialFileException, under the name the app's code uses.
package com.dropbox.client2.exception;

/**
 * Reports a transfer stopped before its end, e.g. aborted.
 */
public class DropboxPartialFileException extends DropboxException {

    public DropboxPartialFileException(String message) {
        super(message);
    }
}
