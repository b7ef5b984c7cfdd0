// Stand-in for the image loader's ProcessAndDisplayImageTask, under the name the app's code uses.
package com.b.a.b;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Passes a bitmap from the memory cache through the post-processor and shows it.
 */
public class t implements Runnable {
    private final l engine;
    private final Bitmap bitmap;
    private final n info;
    private final Handler handler;

    public t(l engine, Bitmap bitmap, n info, Handler handler) {
        this.engine = engine;
        this.bitmap = bitmap;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        o.display(engine, info.options.p.a(bitmap), info, handler);
    }
}
