// Stand-in for the image loader's default displayer, which the app's code reaches through the display options.
package com.b.a.b.c;

import android.graphics.Bitmap;

/**
 * Shows the bitmap as it is.
 */
public class SimpleBitmapDisplayer implements a_2 {
    @Override
    public void a(Bitmap bitmap, com.b.a.b.e.a_2 imageAware) {
        imageAware.a(bitmap);
    }
}
