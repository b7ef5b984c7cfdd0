// Stand-in for the Dropbox SDK v1's DropboxFileSizeException, under the name the app's code uses.
package com.dropbox.client2.exception;

/**
 * Reports a file too large for the service.
 */
public class DropboxFileSizeException extends DropboxException {

    public DropboxFileSizeException(String message) {
        super(message);
    }
}
