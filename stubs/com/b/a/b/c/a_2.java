// Stand-in for the image loader's BitmapDisplayer, under the name the app's code uses.
package com.b.a.b.c;

import android.graphics.Bitmap;

/**
 * Puts a loaded bitmap into its view.
 */
public interface a_2 {
    void a(Bitmap bitmap, com.b.a.b.e.a_2 imageAware);
}
