// Stand-in for the image loader's DisplayImageOptions.Builder, under the name the app's code uses.
package com.b.a.b;

import android.graphics.BitmapFactory;

/**
 * Collects display options: b, the image for an empty URI; c, the image for a failed load; h and
 * i, whether to keep loaded images in memory and on disk; m, whether to turn photos as their
 * EXIF data says; k, the decoding options.
 */
public class e_2 {
    public int b;
    public int c;
    public boolean h;
    public boolean i;
    public boolean m;
    public BitmapFactory.Options k = new BitmapFactory.Options();

    public d_2 a() {
        return new d_2(this);
    }
}
