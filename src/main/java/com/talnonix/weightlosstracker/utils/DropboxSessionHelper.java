/*
 * Builds the Dropbox AndroidAuthSession from the app key pair in string resources and keeps its
 * OAuth 2 token in AppPreferences between runs. storeSession writes the marker "oauth2:" as the
 * access key and the token as the access secret. createSession reads them back into a new session.
 * clearSession sets both to null, so the next createSession starts without a token.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.res.Resources;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

public final class DropboxSessionHelper {

    public static AndroidAuthSession createSession(Resources res, AppPreferences settings) {
        String APP_KEY = res.getString(R.string.dropbox_app_key);
        String APP_SECRET = res.getString(R.string.dropbox_app_secret);

        AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
        AndroidAuthSession session = new AndroidAuthSession(appKeys);

        // Load the access key + secret, if available.
        String accessKey = settings.prefs.getString("ACCESS_KEY", null);
        String accessSecret = settings.prefs.getString("ACCESS_SECRET", null);
        if (accessKey != null && accessSecret != null && accessKey.length() != 0 && accessSecret.length() != 0) {
            // Only the "oauth2:" marker written by storeSession restores the token; any other
            // non-empty key leaves the session without one.
            if(accessKey.equals("oauth2:")){
                session.setOAuth2AccessToken(accessSecret);
            }
        }
        return session;
    }

    public static void storeSession(AppPreferences settings, AndroidAuthSession session) {
        // Store the OAuth 2 access token
        String oauth2AccessToken = session.getOAuth2AccessToken();
        if (oauth2AccessToken != null) {
            settings.setAccessKey("oauth2:");
            settings.setAccessSecret(oauth2AccessToken);
        }
    }

    public static void clearSession(AppPreferences settings) {
        settings.setAccessKey(null);
        settings.setAccessSecret(null);
    }
}
