// Stand-in for the image loader's ImageLoadingListener, under the name the app's code uses.
package com.b.a.b.f;

/**
 * Told when a load starts, fails (with the URI and the reason) and completes.
 */
public interface a_2 {
    void a();

    void a(String imageUri, com.b.a.b.a.b_2 failReason);

    void b();
}
