// Stand-in for the Dropbox SDK v1's DropboxUnlinkedException, under the name the app's code uses.
package com.dropbox.client2.exception;

/**
 * Reports a call made without a linked session.
 */
public class DropboxUnlinkedException extends DropboxException {

    public DropboxUnlinkedException(String message) {
        super(message);
    }
}
