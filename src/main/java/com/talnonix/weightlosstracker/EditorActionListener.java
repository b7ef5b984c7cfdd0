/*
 * Lets the keyboard's Done action submit the lock screen by clicking the fragment's OK button and
 * then hiding the keyboard from the input field.
 */
package com.talnonix.weightlosstracker;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class EditorActionListener implements TextView.OnEditorActionListener {
	final LockDialogFragment fragment;

	EditorActionListener(LockDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			fragment.okButton.performClick();
			AppUtils.toggleKeyboard(fragment.inputField, false);
		}
		// Returns true for every action id, so other IME actions are consumed without effect.
		return true;
	}
}
