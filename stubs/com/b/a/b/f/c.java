// Stand-in for the image loader's SimpleImageLoadingListener, under the name the app's code uses.
package com.b.a.b.f;

/**
 * A loading listener that does nothing, for subclasses to override what they need.
 */
public class c implements a_2 {
    @Override
    public void a() {
    }

    @Override
    public void a(String imageUri, com.b.a.b.a.b_2 failReason) {
    }

    @Override
    public void b() {
    }
}
