/*
 * Base type for ad click handlers. Each subclass names its action type and performs the click, and
 * it can call reportClick to fire the tracking request that the click URI carries.
 */
package com.facebook.ads.internal.clicks;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.util.AdActionType;
import com.facebook.ads.internal.util.AnalyticsLogger;
import com.facebook.ads.internal.util.StringUtils;
import com.facebook.ads.internal.util.UrlRequestTask;

public abstract class BaseClickHandler {

  private static final String EXTRA_NATIVE_CLICK_REPORT_URL = "native_click_report_url";

  public abstract AdActionType getAction();

  public abstract void handleClick();

  /**
   * The request is sent only when native_click_report_url is present and non-empty. It is then
   * fired asynchronously and a click entry is logged, so URIs without that parameter are passed
   * over quietly.
   */
  protected static void reportClick(final Context context, final Uri uri) {
    final String clickReportUrl = uri.getQueryParameter(EXTRA_NATIVE_CLICK_REPORT_URL);
    if (!StringUtils.isNullOrEmpty(clickReportUrl)) {
      new UrlRequestTask().execute(clickReportUrl);
      AnalyticsLogger.log(context, "Click logged");
    }
  }
}
