// Stand-in for the Facebook ad SDK's AnalyticsLogger, under the name the app's code uses.
package com.facebook.ads.internal.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;

/**
 * Logs ad events, measures how much of a view is on screen, and opens links.
 */
public final class AnalyticsLogger {

    private static final String TAG = "AnalyticsLogger";

    private AnalyticsLogger() {
    }

    public static void log(Context context, String message) {
        Log.d(TAG, message);
    }

    /** Whether at least minPercent of the view's area is shown on screen. */
    public static boolean isViewable(Context context, View view, int minPercent) {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long visibleArea = (long) visible.width() * visible.height();
        return visibleArea * 100 >= area * minPercent;
    }

    public static void openUrl(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
