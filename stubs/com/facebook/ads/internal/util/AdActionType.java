// Stand-in for the Facebook ad SDK's AdActionType, under the name the app's code uses.
package com.facebook.ads.internal.util;

/**
 * What a click on an ad does.
 */
public enum AdActionType {
    OPEN_LINK
}
