// Stand-in for the image loader's FailReason, under the name the app's code uses.
package com.b.a.b.a;

/**
 * Why an image could not be shown.
 */
public class b_2 {
    public final c a;
    public final Throwable cause;

    public b_2(c type, Throwable cause) {
        this.a = type;
        this.cause = cause;
    }
}
