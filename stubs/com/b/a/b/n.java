// Stand-in for the image loader's ImageLoadingInfo, under the name the app's code uses.
package com.b.a.b;

import java.util.concurrent.locks.ReentrantLock;

/**
 * What one load needs: the URI, the view, the target size, the cache key, the options, the
 * listeners and the lock of the URI.
 */
public class n {
    final String uri;
    final com.b.a.b.e.a_2 imageAware;
    final com.b.a.b.a.f targetSize;
    final String memoryCacheKey;
    final d_2 options;
    final com.b.a.b.f.a_2 listener;
    final com.b.a.b.f.b_2 progressListener;
    final ReentrantLock uriLock;

    public n(String uri, com.b.a.b.e.a_2 imageAware, com.b.a.b.a.f targetSize, String memoryCacheKey, d_2 options,
             com.b.a.b.f.a_2 listener, com.b.a.b.f.b_2 progressListener, ReentrantLock uriLock) {
        this.uri = uri;
        this.imageAware = imageAware;
        this.targetSize = targetSize;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.listener = listener;
        this.progressListener = progressListener;
        this.uriLock = uriLock;
    }
}
