// Stand-in for the Facebook ad SDK's WeakReferenceTask, under the name the app's code uses.
package com.facebook.ads.internal.util;

import java.lang.ref.WeakReference;

/**
 * A task that holds what it works on weakly, so it does not keep it alive.
 */
public abstract class WeakReferenceTask implements Runnable {

    protected final WeakReference reference;

    public WeakReferenceTask(Object referent) {
        reference = new WeakReference<Object>(referent);
    }
}
