package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.freshProcess;
import static com.talnonix.weightlosstracker.JobsSupport.idleUntil;
import static com.talnonix.weightlosstracker.JobsSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J30, owned purchases loaded at start: without a store the setup ends in "billing unavailable"
 * and the user stays unpaid with ads; a store that reports an owned item whose signature is not
 * the app's leaves the user unpaid too, and the inventory load wipes the custom backgrounds.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The backgrounds are committed before the activity starts so that the inventory load
        // finds them. commit() writes at once, so they are in place when start() runs.
        prefs = freshProcess();
        // Backgrounds left from an earlier install.
        prefs.edit().putString("settings_key_custom_day_background", "IMG__1.jpg")
                .putString("settings_key_custom_lock_background", "IMG__2.jpg").commit();
    }

    @Test
    public void withoutStoreSetupEndsUnavailableAndAdsLoad() throws Exception {
        final MainActivity activity = start();

        assertEquals(3, activity.billingState);
        assertFalse(activity.iabHelper.setupDone);
        // Every key of the upgrade map is checked as a SKU at once. After a failed setup the user
        // owns none of them.
        assertFalse(activity.hasAnyPurchase(((java.util.Set<String>) PageCache.createUpgradeMap().keySet()).toArray(new String[0])));
        // The ad slot answered no fill: the house ad stands in it.
        assertTrue(activity.hasAdView());
        assertNotNull(activity.adContainer.findViewById(R.id.house_ad_ib));
        // A failed setup loads no inventory, so nothing else changes.
        assertEquals("IMG__1.jpg", prefs.getString("settings_key_custom_day_background", null));
    }

    @Test
    public void ownedItemWithForeignSignatureLeavesUserUnpaid() throws Exception {
        // The store is registered before start(), because the bind made during startup must find
        // it.
        ForeignSignedStore store = new ForeignSignedStore("weighttracker_package1");
        register(store);

        final MainActivity activity = start();
        // Setup and the ad load finish on later main-looper turns. The test waits for the house ad
        // before it reads the billing state.
        idleUntil(() -> activity.adContainer.findViewById(R.id.house_ad_ib) != null);

        assertEquals(0, activity.billingState);
        assertTrue(activity.iabHelper.setupDone);
        assertTrue("the store was asked", store.asked);
        assertFalse(activity.hasAnyPurchase(new String[] {"weighttracker_package1"}));
        assertTrue(activity.hasAdView());
        // The inventory loaded without customization: every custom background is cleared.
        for (String screen : Arrays.asList("day", "month", "list", "lock")) {
            assertNull(prefs.getString("settings_key_custom_" + screen + "_background", null));
        }

        // Buying goes to the store, which sells nothing here: its answer is the billing error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.onValueChanged("weighttracker_export");
        JobsSupport.idle();
        String texts = JobsSupport.textsOf(JobsSupport.shownDialog());
        assertTrue(texts, texts.contains(activity.getString(R.string.inapp_result_billing_unavailable)));
        assertFalse(activity.hasAnyPurchase(new String[] {"weighttracker_export"}));
    }

    /** Lets the BIND intent resolve to the store's package and answers the bind with the service. */
    static void register(IInAppBillingService.Stub service) {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(application).setComponentNameAndServiceForBindService(name, service);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, info);
    }

    /** A store that reports the item as owned, signed with a key that is not the app's. */
    static final class ForeignSignedStore extends IInAppBillingService.Stub {
        private final String sku;
        /**
         * The flag is volatile because the store may be called off the test thread, and the write
         * must be visible when the test reads it.
         */
        volatile boolean asked;

        ForeignSignedStore(String sku) {
            this.sku = sku;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            asked = true;
            // The data is well formed, with this package, this SKU and purchaseState 0. Only the
            // signature can keep the purchase from counting.
            String data = "{\"orderId\":\"1\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                    + "\",\"purchaseState\":0}";
            // The base bundle supplies the three lists. The fake entry goes at the same index in
            // each list, so item, data and signature stay paired.
            Bundle bundle = super.getPurchases(apiVersion, packageName, type, continuationToken);
            bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(sku);
            bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(data);
            bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(sign(data));
            return bundle;
        }

        private static String sign(String data) {
            try {
                // A new RSA key is made on every call, so the signature can never verify against
                // the app's own public key.
                KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initSign(keys.getPrivate());
                signature.update(data.getBytes());
                // NO_WRAP keeps the signature on one line with no line breaks.
                return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            } catch (Exception e) {
                // A missing algorithm becomes a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
        }
    }
}
