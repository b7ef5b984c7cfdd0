// Stand-in for the Dropbox SDK v1's DropboxIOException, under the name the app's code uses.
package com.dropbox.client2.exception;

/**
 * Reports a failed read or write.
 */
public class DropboxIOException extends DropboxException {

    public DropboxIOException(String message) {
        super(message);
    }

    public DropboxIOException(Throwable cause) {
        super(cause);
    }
}
