// Stand-in for the image loader's FailType, under the name the app's code uses.
package com.b.a.b.a;

/**
 * The kind of a failure: a, the image could not be read; b, what was read is no image.
 */
public enum c {
    a,
    b
}
