/*
 * Tracks impressions for a native ad shown in an AdWebView. When logImpression calls
 * trackImpression, it runs the page's impression script in the web view unless that view is
 * destroyed. It then sends a native_imp event to the ad response's tracking URL. sendEvent can
 * also be called directly for other events.
 */
package com.facebook.ads.internal.mediation;

import android.content.Context;

import com.facebook.ads.internal.view.AdWebView;
import com.facebook.ads.internal.util.StringUtils;
import com.facebook.ads.internal.util.UrlRequestTask;

import java.util.Collections;
import java.util.Map;

public class NativeImpressionAd extends ImpressionTracker {

  private static final String TAG = NativeImpressionAd.class.getSimpleName();

  /**
   * Must be set before any tracking; until then trackImpression returns false and sendEvent does
   * nothing.
   */
  public NativeAdResponse adResponse;

  private final AdWebView webView;

  public NativeImpressionAd(Context context, final AdWebView webView,
      final ImpressionListener listener) {
    super(context, listener);
    this.webView = webView;
  }

  /**
   * With no adResponse this returns false, so logImpression does not mark the impression as logged.
   */
  @Override
  protected final boolean trackImpression() {
    if (this.adResponse == null) {
      return false;
    }

    if (this.webView != null) {
      final String impressionAdCall = "facebookAd.sendImpression();";
      // A destroyed web view is skipped, but the tracking request below is still sent.
      if (!StringUtils.isNullOrEmpty(impressionAdCall) && !this.webView.destroyed) {
        this.webView.loadUrl("javascript:".concat(impressionAdCall));
      }
    }
    // Passes evt mapped to native_imp as extra data with the tracking request.
    this.sendEvent(Collections.singletonMap("evt", "native_imp"));
    return true;
  }

  public final void sendEvent(final Map extraData) {
    if (this.adResponse == null) {
      return;
    }

    final String impressionURL = this.adResponse.trackingUrl;
    // An empty tracking URL sends nothing, yet trackImpression still returns true and the
    // impression counts as logged.
    if (!StringUtils.isNullOrEmpty(impressionURL)) {
      new UrlRequestTask(extraData).execute(impressionURL);
    }
  }
}
