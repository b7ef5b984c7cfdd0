// Stand-in for the Dropbox SDK v1's AppKeyPair, under the name the app's code uses.
package com.dropbox.client2.session;

/**
 * The app's key and secret, as registered with the service.
 */
public final class AppKeyPair {
    public final String key;
    public final String secret;

    public AppKeyPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
