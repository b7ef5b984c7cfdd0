// Stand-in for the image loader's ImageLoaderConfiguration, under the name the app's code uses.
package com.b.a.b;

import android.content.Context;
import android.content.res.Resources;

import com.b.a.a.a.DiskCache;
import com.b.a.a.b.MemoryCache;

import java.io.File;

/**
 * The loader's setup: a, the resources; b and c, the largest width and height to decode to (0:
 * the screen's); r, the default display options; n, the memory cache (an eighth of the heap);
 * o, the disk cache (in the app's cache folder).
 */
public class g_2 {
    public final Resources a;
    public final int b;
    public final int c;
    public final d_2 r;
    public final MemoryCache n;
    public final DiskCache o;

    public g_2(Context context) {
        a = context.getResources();
        b = 0;
        c = 0;
        r = new e_2().a();
        n = new MemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
        o = new DiskCache(new File(context.getCacheDir(), "images"));
    }
}
