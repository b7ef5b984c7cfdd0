package com.talnonix.weightlosstracker.billing;

/** Told once the billing setup ends, with success or the reason it failed. */
public interface SetupListener {
	/**
	 * result.isFailure() is true for any nonzero response code.
	 */
	void onSetupFinished(IabResult result);
}
