// Stand-in for the image loader's ImageLoader, under the name the app's code uses.
package com.b.a.b;

import android.os.Handler;
import android.os.Looper;

/**
 * The one image loader: its configuration b and engine c, set by a(g_2) when the app starts.
 */
public class f_2 {
    private static volatile f_2 instance;

    public g_2 b;
    public l c;

    public static f_2 a() {
        if (instance == null) {
            synchronized (f_2.class) {
                if (instance == null) {
                    instance = new f_2();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the configuration, with a new engine, for the application that is starting.
     */
    public synchronized void a(g_2 configuration) {
        // Each call replaces both in this stub, unlike the library, which keeps the first
        // configuration and ignores later ones.
        c = new l(configuration);
        b = configuration;
    }

    /**
     * Throws unless a(g_2) has run.
     */
    public void b() {
        if (b == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }

    /**
     * Where load callbacks run: on the calling thread for a synchronous load (null), otherwise
     * on the main thread.
     */
    public static Handler a(d_2 options) {
        if (options.s) {
            return null;
        }
        return new Handler(Looper.getMainLooper());
    }
}
