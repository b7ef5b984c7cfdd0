// Stand-in for the Dropbox SDK v1's DropboxServerException, under the name the app's code uses.
package com.dropbox.client2.exception;

/**
 * Reports a refused request with its HTTP status in error, e.g. 404 for a missing file.
 */
public class DropboxServerException extends DropboxException {
    public static final int _401_UNAUTHORIZED = 401;
    public static final int _403_FORBIDDEN = 403;
    public static final int _404_NOT_FOUND = 404;
    public static final int _507_INSUFFICIENT_STORAGE = 507;

    public int error;

    public DropboxServerException(int error, String message) {
        super(message);
        this.error = error;
    }
}
