// Stand-in for the image loader's MemoryCacheUtils, under the name the app's code uses.
package com.b.a.c;

import com.b.a.a.b.MemoryCache;

import java.util.ArrayList;

/**
 * Works on the memory cache by image URI.
 */
public final class f {
    private f() {
    }

    /**
     * Drops every size of the image at imageUri; its keys are the URI, "_" and the size.
     */
    public static void a(String imageUri, MemoryCache memoryCache) {
        for (String key : new ArrayList<String>(memoryCache.a())) {
            if (key.startsWith(imageUri + "_")) {
                memoryCache.b(key);
            }
        }
    }
}
