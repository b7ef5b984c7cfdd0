// Stand-in for the image loader's bitmap post-processor, which the app's code reaches through the display options.
package com.b.a.b.g;

import android.graphics.Bitmap;

/**
 * Changes a loaded bitmap before it is shown.
 */
public interface a {
    Bitmap a(Bitmap bitmap);
}
