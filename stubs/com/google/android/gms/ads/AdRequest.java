// Stand-in for Play services' ads AdRequest, under the name the app's code uses.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What an ad load asks for. There is no ad network here, so every load ends in ERROR_CODE_NO_FILL.
 */
public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    /** The load went through, but no ad was there to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> testDevices;

    AdRequest(Builder builder) {
        // Test devices change nothing here; Play services gives them test ads.
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
    }

    public static final class Builder {

        final Set<String> testDevices = new LinkedHashSet<String>();

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
