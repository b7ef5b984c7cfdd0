// Stand-in for the colour-picker library's colour-chosen listener, under the name the app's code uses.
package com.a.a.a;

/**
 * Told the colour the user confirmed.
 */
public interface a_2 {
    void a(int color);
}
