// Stand-in for the image loader's logger, under the name the app's code uses.
package com.b.a.c;

import android.util.Log;

/**
 * Writes the loader's debug messages to the log.
 */
public final class e {
    private static final String TAG = "ImageLoader";

    private e() {
    }

    /**
     * Always logs, unlike the library's logger, which can be switched off.
     */
    public static void a(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
