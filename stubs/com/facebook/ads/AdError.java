// Stand-in for the Facebook ad SDK's AdError, under the name the app's code uses.
package com.facebook.ads;

/**
 * Why an ad did not load.
 */
public class AdError {

    public static final AdError LOAD_FAILED = new AdError(1001, "Load failed");
    public static final AdError MISSING_AD_UNIT_ID = new AdError(1002, "Missing ad unit id");

    private final int code;
    private final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
