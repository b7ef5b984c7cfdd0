// Stand-in for the Dropbox SDK v1's AndroidAuthSession, under the name the app's code uses.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;

/**
 * Sign-in to the user's Dropbox, which here is a folder on this machine: starting the sign-in
 * completes it at once, and finishAuthentication then links the session with a token.
 */
public class AndroidAuthSession {
    private final AppKeyPair appKeyPair;
    private String accessToken;
    private String pendingToken;
    private Context context;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        this.appKeyPair = appKeyPair;
    }

    /**
     * The SDK opens its sign-in screen here; this stub shows nothing and readies a token at once.
     */
    public void startOAuth2Authentication(Context context) {
        this.context = context.getApplicationContext();
        pendingToken = "local:" + appKeyPair.key;
    }

    /**
     * Whether a started sign-in has come back with a token that finishAuthentication can take.
     */
    public boolean authenticationSuccessful() {
        return pendingToken != null;
    }

    /**
     * Links the session with the token of the completed sign-in and returns the user's id.
     */
    public String finishAuthentication() throws IllegalStateException {
        if (pendingToken == null) {
            throw new IllegalStateException("No sign-in to finish");
        }
        accessToken = pendingToken;
        pendingToken = null;
        return "local";
    }

    public String getOAuth2AccessToken() {
        return accessToken;
    }

    public void setOAuth2AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isLinked() {
        return accessToken != null;
    }

    public void unlink() {
        accessToken = null;
    }

    /**
     * The context the sign-in was started from, or null if it never was.
     */
    public Context getContext() {
        return context;
    }
}
