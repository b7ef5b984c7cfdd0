// Stand-in for the image loader's ImageLoadingProgressListener, under the name the app's code uses.
package com.b.a.b.f;

/**
 * Told how many bytes of an image have been read of how many.
 */
public interface b_2 {
    void a(int current, int total);
}
