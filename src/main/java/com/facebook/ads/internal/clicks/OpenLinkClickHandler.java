/*
 * Handles an open-link ad click. It first reports the click through the base class, then opens the
 * URL carried in the click URI's link parameter, and logs rather than throws if that fails.
 */
package com.facebook.ads.internal.clicks;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.facebook.ads.internal.util.AdActionType;
import com.facebook.ads.internal.util.AnalyticsLogger;

public class OpenLinkClickHandler extends BaseClickHandler {

  private static final String TAG = OpenLinkClickHandler.class.getSimpleName();

  private final Context context;
  private final Uri uri;

  public OpenLinkClickHandler(final Context context, final Uri uri) {
    this.context = context;
    this.uri = uri;
  }

  @Override
  public final AdActionType getAction() {
    return AdActionType.OPEN_LINK;
  }

  @Override
  public final void handleClick() {
    // Reporting comes first, so the click is tracked even when the link below is missing or cannot
    // be opened.
    OpenLinkClickHandler.reportClick(this.context, this.uri);
    // Any failure parsing or opening the link is caught and logged here, so handleClick never
    // throws from this block.
    try {
      // A missing link parameter gives null here, and any exception from parsing or opening the
      // link lands in the catch below.
      final Uri target = Uri.parse(this.uri.getQueryParameter("link"));
      AnalyticsLogger.openUrl(this.context, target);
    } catch (final Exception e) {
      final StringBuilder sb = new StringBuilder("Failed to open link url: ");
      // The whole click URI, not only the link, goes into the log so the failing input can be
      // seen.
      sb.append(this.uri.toString());
      Log.e(TAG, sb.toString(), e);
    }
  }
}
