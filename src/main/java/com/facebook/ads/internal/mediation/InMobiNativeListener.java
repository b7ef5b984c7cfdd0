/*
 * InMobi native ad callback that keeps the adapter it was created for, fixed at construction.
 */
package com.facebook.ads.internal.mediation;

import com.inmobi.ads.InMobiNative;

final class InMobiNativeListener implements InMobiNative.NativeAdListener {

  final InMobiNativeAdapter adapter;

  InMobiNativeListener(final InMobiNativeAdapter adapter) {
    this.adapter = adapter;
  }
}
