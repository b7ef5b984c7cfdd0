// Stand-in for the Dropbox SDK v1's DropboxParseException, under the name the app's code uses.
package com.dropbox.client2.exception;

/**
 * Reports an answer that could not be read.
 */
public class DropboxParseException extends DropboxException {

    public DropboxParseException(String message) {
        super(message);
    }
}
