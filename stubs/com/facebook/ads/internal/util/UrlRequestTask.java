// Stand-in for the Facebook ad SDK's UrlRequestTask, under the name the app's code uses.
package com.facebook.ads.internal.util;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a GET request to a tracking URL, with the extra data as query parameters; the answer is
 * not read, and a failure is only logged.
 */
public class UrlRequestTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = "UrlRequestTask";

    private final Map extraData;

    public UrlRequestTask() {
        this(null);
    }

    public UrlRequestTask(Map extraData) {
        this.extraData = extraData;
    }

    @Override
    protected Void doInBackground(String... urls) {
        for (String url : urls) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (extraData != null) {
                for (Object key : extraData.keySet()) {
                    builder.appendQueryParameter(String.valueOf(key), String.valueOf(extraData.get(key)));
                }
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                connection.setRequestMethod("GET");
                connection.getResponseCode();
            } catch (IOException e) {
                Log.w(TAG, "Request failed: " + url, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return null;
    }
}
