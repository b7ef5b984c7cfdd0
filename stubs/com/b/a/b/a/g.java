// Stand-in for the image loader's LoadedFrom, under the name the app's code uses.
package com.b.a.b.a;

/**
 * Where a shown bitmap came from.
 */
public enum g {
    MEMORY_CACHE
}
