// Stand-in for the Facebook ad SDK's StringUtils, under the name the app's code uses.
package com.facebook.ads.internal.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
