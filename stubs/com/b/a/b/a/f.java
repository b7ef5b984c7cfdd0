// Stand-in for the image loader's ImageSize, under the name the app's code uses.
package com.b.a.b.a;

/**
 * A width a and height b in pixels.
 */
public class f {
    public final int a;
    public final int b;

    public f(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
