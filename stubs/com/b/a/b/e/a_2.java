// Stand-in for the image loader's ImageAware, under the name the app's code uses.
package com.b.a.b.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The view an image is loaded into.
 */
public interface a_2 {
    /** Width in pixels, 0 if not known yet. */
    int a();

    /** Height in pixels, 0 if not known yet. */
    int b();

    /** The view, or null once it is gone. */
    View d();

    /** Whether the view is gone. */
    boolean e();

    /** An id of the view, the same for the same view. */
    int f();

    /** Shows drawable; false if the view is gone. */
    boolean a(Drawable drawable);

    /** Shows bitmap; false if the view is gone. */
    boolean a(Bitmap bitmap);
}
