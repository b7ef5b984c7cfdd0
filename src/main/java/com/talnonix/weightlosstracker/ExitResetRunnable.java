/*
 * Clears the fragment's backPressedOnce flag, closing the double-back exit window that LockDialog
 * opens.
 */
package com.talnonix.weightlosstracker;

final class ExitResetRunnable implements Runnable {
	final LockDialog dialog;

	ExitResetRunnable(LockDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.fragment.backPressedOnce = false;
	}
}
