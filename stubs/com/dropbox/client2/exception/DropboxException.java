// Stand-in for the Dropbox SDK v1's DropboxException, under the name the app's code uses.
package com.dropbox.client2.exception;

/**
 * Base of every error a Dropbox call reports.
 */
public class DropboxException extends Exception {

    public DropboxException(String message) {
        super(message);
    }

    public DropboxException(Throwable cause) {
        super(cause);
    }
}
