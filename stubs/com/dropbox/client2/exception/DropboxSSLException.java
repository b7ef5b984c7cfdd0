// Stand-in for the Dropbox SDK v1's DropboxSSLException, under the name the app's code uses.
package com.dropbox.client2.exception;

/**
 * Reports a failed secure connection.
 */
public class DropboxSSLException extends DropboxIOException {

    public DropboxSSLException(String message) {
        super(message);
    }
}
