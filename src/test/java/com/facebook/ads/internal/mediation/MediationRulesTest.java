/*
 * Checks the adapter registry and two adapter behaviours under Robolectric: lookups that must find
 * nothing, an adapter load that fails for want of an ad unit id, and an impression that waits for
 * its ad response. setUp points one provider's native entry at a class of the wrong kind before
 * each test, so the registry's type check can be seen refusing it. The other tests read the
 * registry as it otherwise stands.
 */
package com.facebook.ads.internal.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.types.AdType;
import com.facebook.ads.internal.view.AdWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the registry and the adapters rest on. The instrumented package gives this class a
 * sandbox of its own, so AdapterRegistry registers afresh after setUp has named a class for YAHOO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.facebook.ads.internal.mediation")
public class MediationRulesTest {

    /**
     * Runs before each test, so every lookup in this class sees the replaced entry, not only the
     * test that asserts on it.
     */
    @Before
    public void setUp() {
        // A class that is no NativeAdapter stands in the YAHOO/NATIVE entry.
        AdapterConfig.YAHOO_NATIVE.cachedClass = FlurryNativeAdListener.class;
    }

    @Test
    public void classNotExtendingTheTypesBaseIsNotRegistered() {
        // The refused entry is absent from both views of the registry: the lookup returns null and
        // the joined name list leaves it out.
        assertNull(AdapterRegistry.getAdapter("yahoo", AdType.NATIVE));
        assertFalse(AdapterRegistry.getNetworkNames(AdType.NATIVE).contains("YAHOO"));
    }

    @Test
    public void unknownProviderOrTypeFindsNoAdapter() {
        // Null, empty and unknown provider keys all return null rather than throwing.
        assertNull(AdapterRegistry.getAdapter(null, AdType.NATIVE));
        assertNull(AdapterRegistry.getAdapter("", AdType.NATIVE));
        assertNull(AdapterRegistry.getAdapter("mopub", AdType.NATIVE));
        // Known providers without an adapter of that type.
        assertNull(AdapterRegistry.getAdapter("an", AdType.NATIVE));
        assertNull(AdapterRegistry.getAdapter("admob", AdType.BANNER));
        // With no adapter of a type, the name list is an empty string, not null.
        assertEquals("", AdapterRegistry.getNetworkNames(AdType.INTERSTITIAL));
    }

    @Test
    public void adapterWithoutAdUnitIdReportsItAndLoadsNothing() {
        final List<AdError> errors = new ArrayList<AdError>();
        NativeAdapter adapter = (NativeAdapter) AdapterRegistry.getAdapter("admob", AdType.NATIVE);
        adapter.load(RuntimeEnvironment.getApplication(), new NativeAdListener() {
            @Override
            public void onAdError(NativeAdapter ad, AdError error) {
                errors.add(error);
            }

            @Override
            public void onAdLoaded(NativeAdapter ad) {
                fail("loaded without an ad unit id");
            }

            @Override
            public void onAdClicked() {
            }
        }, Collections.singletonMap("data", new JSONObject()));
        // Idling the main looper runs anything the adapter posted there, so the error list is
        // complete before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one error arrived, and onAdLoaded never ran, or its fail would have thrown.
        assertEquals(Collections.singletonList(AdError.MISSING_AD_UNIT_ID), errors);
    }

    @Test
    public void impressionLoggedBeforeTheAdResponseIsTrackedOnceItArrives() {
        final List<String> impressions = new ArrayList<String>();
        AdWebView webView = new AdWebView(RuntimeEnvironment.getApplication());
        NativeImpressionAd impression = new NativeImpressionAd(RuntimeEnvironment.getApplication(), webView, new ImpressionListener() {
            @Override
            public void onAdImpression() {
                impressions.add("impression");
            }
        });
        impression.logImpression();
        // Without an ad response the impression loads nothing into the web view and the listener
        // stays silent.
        assertNull(shadowOf(webView).getLastLoadedUrl());

        impression.adResponse = new NativeAdResponse();
        impression.logImpression();
        // A second call leaves the listener count at one, so the impression is reported once
        // however often it is logged.
        impression.logImpression();
        assertEquals("javascript:facebookAd.sendImpression();", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Collections.singletonList("impression"), impressions);
    }
}
