/*
 * Two Robolectric tests drive the library end to end. The first loads the adapter that
 * AdapterRegistry gives for "admob", drains the main looper and checks that only a load error came
 * back and that the registry names all three providers. The second starts a local HTTP server,
 * sends a click, logs an impression twice and polls a ViewabilityChecker before and after its view
 * joins a window, then checks the opened link, the callbacks' order and the server's requests.
 */
package com.facebook.ads.internal.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.clicks.OpenLinkClickHandler;
import com.facebook.ads.internal.types.AdType;
import com.facebook.ads.internal.view.AdWebView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The caller's part of the ad mediation library, as the ad SDK would play it: pick and load a
 * native ad (J38), then report a click, an impression and a view that comes on screen (J39).
 * Prints what the adapters and trackers reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the library runs without the app's own Application
public class MediationExample {

    /**
     * Callbacks append here in arrival order; the assertions compare whole lists, so an extra or
     * repeated callback fails the test.
     */
    private final List<String> reported = new ArrayList<String>();

    @Test
    public void loadsNativeAdByProviderName() throws Exception {
        // The lowercase name still resolves to the AdMob adapter, as the instanceof assertion
        // below requires.
        NativeAdapter adapter = (NativeAdapter) AdapterRegistry.getAdapter("admob", AdType.NATIVE);
        adapter.load(RuntimeEnvironment.getApplication(), new NativeAdListener() {
            @Override
            public void onAdError(NativeAdapter ad, AdError error) {
                reported.add("error " + error + " from " + ad.getClass().getSimpleName());
            }

            @Override
            public void onAdLoaded(NativeAdapter ad) {
                reported.add("loaded " + ad.getClass().getSimpleName());
            }

            @Override
            public void onAdClicked() {
                reported.add("clicked");
            }
        }, Collections.singletonMap("data", new JSONObject().put("ad_unit_id", "ca-app-pub-0/1")));
        // Runs whatever the load posted to the main looper, so the adapter's answer is in reported
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        String networks = AdapterRegistry.getNetworkNames(AdType.NATIVE);
        System.out.println("Native networks: " + networks);
        System.out.println("AdMob adapter reported: " + reported);

        assertTrue(adapter instanceof AdMobNativeAdapter);
        assertEquals(Collections.singletonList("error " + AdError.LOAD_FAILED + " from AdMobNativeAdapter"),
                reported);
        assertFalse(adapter.isLoaded());
        // The comma-separated names must number exactly three and include each provider of
        // AdapterConfig.
        assertEquals(3, networks.split(",").length);
        assertTrue(networks.contains("ADMOB") && networks.contains("INMOBI") && networks.contains("YAHOO"));
    }

    @Test
    public void reportsClickImpressionAndView() throws Exception {
        // The ad server: it hears the click report and the impression.
        final List<String> pings = Collections.synchronizedList(new ArrayList<String>());
        // Counts down once per request, so the await below waits for the click report and an
        // impression ping.
        final CountDownLatch twoPings = new CountDownLatch(2);
        // Port 0 lets the system choose a free port, read back from getAddress to build the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                pings.add(exchange.getRequestURI().toString());
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                twoPings.countDown();
            }
        });
        server.start();
        String ads = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();

        // The click URI carries the report URL and the target link as query parameters; the
        // assertions expect the link opened and /click pinged.
        Uri click = Uri.parse("fbad://open").buildUpon()
                .appendQueryParameter("native_click_report_url", ads + "/click")
                .appendQueryParameter("link", "https://example.com/offer").build();
        new OpenLinkClickHandler(app, click).handleClick();
        // Robolectric records started activities instead of launching them; this reads the one the
        // click opened.
        Intent opened = shadowOf(app).getNextStartedActivity();

        AdWebView webView = new AdWebView(app);
        NativeImpressionAd impression = new NativeImpressionAd(app, webView, new ImpressionListener() {
            @Override
            public void onAdImpression() {
                reported.add("impression");
            }
        });
        // Set directly so the impression ping goes to the local server, arriving as
        // /track?evt=native_imp.
        impression.adResponse = new NativeAdResponse();
        impression.adResponse.trackingUrl = ads + "/track";
        impression.logImpression();
        // The second call must not add a second impression entry, as the reported assertion shows.
        impression.logImpression();

        View adView = new View(app);
        ViewabilityChecker checker = new ViewabilityChecker(app, adView, 50, new ViewabilityListener() {
            @Override
            public void onViewable() {
                reported.add("viewable");
            }
        });
        // The first poll is posted by hand; while adView has no window it must not report
        // viewable, and viewable is expected only after the view is attached below.
        checker.handler.post(checker.pollRunnable);
        shadowOf(Looper.getMainLooper()).idle();
        boolean viewableWhileDetached = reported.contains("viewable");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attaches adView at 200 by 100 pixels in a started activity, then advances the main
        // looper's clock one second so later polls see it.
        activity.setContentView(adView, new ViewGroup.LayoutParams(200, 100));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        checker.stop();

        // The pings arrive on the server's own threads, not the main looper, so this waits up to
        // five seconds for both.
        assertTrue(twoPings.await(5, TimeUnit.SECONDS));
        server.stop(0);
        System.out.println("Link opened: " + opened.getAction() + " " + opened.getData());
        System.out.println("Trackers reported: " + reported);
        System.out.println("Web view ran: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("Ad server heard: " + pings);

        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/offer"), opened.getData());
        assertFalse(viewableWhileDetached);
        assertEquals(Arrays.asList("impression", "viewable"), reported);
        // The last loaded URL shows the impression also ran the page's sendImpression script.
        assertEquals("javascript:facebookAd.sendImpression();", shadowOf(webView).getLastLoadedUrl());
        assertTrue(pings.contains("/click"));
        assertTrue(pings.contains("/track?evt=native_imp"));
    }
}
