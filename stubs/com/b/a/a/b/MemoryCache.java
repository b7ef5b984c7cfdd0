// Stand-in for the image loader's memory cache, which the app's code reaches through the loader's configuration.
package com.b.a.a.b;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Collection;

/**
 * Decoded bitmaps by cache key, the least recently used dropped first once maxBytes is passed.
 */
public class MemoryCache {
    private final LruCache<String, Bitmap> cache;

    public MemoryCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /** The bitmap under key, or null. */
    public Bitmap a(String key) {
        return cache.get(key);
    }

    public void a(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public void b(String key) {
        cache.remove(key);
    }

    /** The keys held now. */
    public Collection<String> a() {
        return cache.snapshot().keySet();
    }
}
