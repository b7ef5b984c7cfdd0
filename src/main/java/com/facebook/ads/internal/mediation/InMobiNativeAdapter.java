/*
 * Native mediation adapter over the InMobi SDK. load initialises the SDK, creates a native ad for
 * a fixed placement with a listener bound to this adapter, and starts loading. destroy unbinds the
 * ad view if loaded, then drops the view and the ad.
 */
package com.facebook.ads.internal.mediation;

import android.content.Context;
import android.view.View;

import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InMobiNativeAdapter extends NativeAdapter {

  private static final String TAG = InMobiNativeAdapter.class.getSimpleName();

  private static final Long PLACEMENT_ID = 1449842381437L;

  private View adView;
  private boolean loaded;
  private InMobiNative nativeAd;
  private NativeAdListener listener;

  @Override
  public final void destroy() {
    // Unbinding happens only while isLoaded holds, and it must run before adView is cleared
    // because it uses that view.
    if (this.isLoaded()) {
      InMobiNative.unbind(this.adView);
    }
    this.adView = null;
    this.nativeAd = null;
  }

  @Override
  public final void load(final Context context, final NativeAdListener listener, final Map config) {
    // Kept for later callbacks; the config map is not read.
    this.listener = listener;
    InMobiSdk.init(context, "YOUR_INMOBI_ACCOUNT_ID");
    this.nativeAd = new InMobiNative(PLACEMENT_ID, new InMobiNativeListener(this));
    this.nativeAd.load();
  }

  @Override
  public final boolean isLoaded() {
    return this.nativeAd != null && this.loaded;
  }
}
