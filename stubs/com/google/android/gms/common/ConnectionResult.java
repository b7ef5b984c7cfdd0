// Stand-in for Play services' ConnectionResult, under the name the app's code uses.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
