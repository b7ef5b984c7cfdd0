// Stand-in for the colour-picker library's wheel type, under the name the app's code uses.
package com.a.a;

/**
 * How the picker lays out its palette; a is the one layout there is.
 */
public enum f {
    a
}
