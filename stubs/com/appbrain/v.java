// Stand-in for the AppBrain SDK's ad options (AdOptions), under the obfuscated name the app's code uses.
package com.appbrain;

/**
 * Options for showing the offer wall; field c is the screen type.
 */
public class v {

    public w c;
}
