// Stand-in for the image loader's ImageSizeUtils, under the name the app's code uses.
package com.b.a.c;

import com.b.a.b.a.f;

/**
 * Sizes to decode images to.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * The view's size, where it is known, otherwise maxSize's.
     */
    public static f a(com.b.a.b.e.a_2 imageAware, f maxSize) {
        int width = imageAware.a();
        if (width <= 0) {
            width = maxSize.a;
        }
        int height = imageAware.b();
        if (height <= 0) {
            height = maxSize.b;
        }
        return new f(width, height);
    }
}
