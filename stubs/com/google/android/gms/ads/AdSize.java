// Stand-in for Play services' ads AdSize, under the name the app's code uses.
package com.google.android.gms.ads;

/**
 * The size asked of an ad, in dp.
 */
public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
