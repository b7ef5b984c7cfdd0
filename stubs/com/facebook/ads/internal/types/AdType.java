// Stand-in for the Facebook ad SDK's AdType, under the name the app's code uses.
package com.facebook.ads.internal.types;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    NATIVE
}
