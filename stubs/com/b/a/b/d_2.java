// Stand-in for the image loader's DisplayImageOptions, under the name the app's code uses.
package com.b.a.b;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/**
 * How an image is loaded and shown: a and d, the image shown while loading; b and e, for an empty
 * URI; c, for a failed load; g, clear the view before loading; h and i, keep in memory and on
 * disk; m, turn as EXIF says; k, decoding options; p, the post-processor; q, the displayer;
 * s, load on the calling thread.
 */
public class d_2 {
    public final int a;
    public final int b;
    public final int c;
    public final Drawable d;
    public final Drawable e;
    public final boolean g;
    public final boolean h;
    public final boolean i;
    public final boolean m;
    public final BitmapFactory.Options k;
    public final com.b.a.b.g.a p;
    public final com.b.a.b.c.a_2 q;
    public final boolean s;

    d_2(e_2 builder) {
        // The loading images, view clearing, post-processor and synchronous flag are fixed here;
        // the library takes them from the builder.
        a = 0;
        b = builder.b;
        c = builder.c;
        d = null;
        e = null;
        g = false;
        h = builder.h;
        i = builder.i;
        m = builder.m;
        k = builder.k;
        p = null;
        q = new com.b.a.b.c.SimpleBitmapDisplayer();
        s = false;
    }

    /**
     * Whether a loaded bitmap goes through the post-processor before it is shown.
     */
    public boolean a() {
        return p != null;
    }
}
