// Stand-in for the Facebook ad SDK's CollectionUtils, under the name the app's code uses.
package com.facebook.ads.internal.util;

import android.text.TextUtils;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The items in iteration order, separated by the separator. */
    public static String join(Collection<String> items, String separator) {
        return TextUtils.join(separator, items);
    }
}
