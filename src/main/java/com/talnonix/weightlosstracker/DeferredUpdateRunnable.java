/*
 * Runnable whose only step is the activity's refreshVisiblePages, so that refresh can be posted
 * and run later.
 */
package com.talnonix.weightlosstracker;

final class DeferredUpdateRunnable implements Runnable {
	final MainActivity activity;

	DeferredUpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshVisiblePages();
	}
}
