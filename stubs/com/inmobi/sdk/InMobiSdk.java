// Stand-in for the InMobi SDK's InMobiSdk, under the name the app's code uses.
package com.inmobi.sdk;

import android.content.Context;

/**
 * There is no ad network here, so there is nothing to set up.
 */
public final class InMobiSdk {

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
    }
}
