// Stand-in for the AppBrain SDK's entry point (AppBrain), under the obfuscated name the app's code uses.
package com.appbrain;

import android.content.Context;

/**
 * There is no ad network here: init does nothing, and the ad service shows that no offers are
 * available.
 */
public class h_2 {

    private static final f_2 adService = new f_2();

    /** Init. */
    public static void a(Context context) {
    }

    /** The ad service. */
    public static f_2 a() {
        return adService;
    }
}
