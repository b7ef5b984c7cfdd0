// Stand-in for the AppBrain SDK's ad-options screen type, under the obfuscated name the app's code uses.
package com.appbrain;

/**
 * How the offer wall is shown.
 */
public enum w {
    c
}
