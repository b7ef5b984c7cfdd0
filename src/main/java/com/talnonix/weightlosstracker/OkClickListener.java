/*
 * Checks the lock-screen input on OK. Password mode needs sha1Hex of the text to equal
 * passwordHash. Answer mode needs a match with securityAnswerHash, and a correct answer also
 * clears the stored password and turns password protection off. Any success dismisses the dialog
 * and hides the keyboard; a failure only shows a toast.
 */
package com.talnonix.weightlosstracker;

import android.view.View;
import android.widget.Toast;

import com.talnonix.weightlosstracker.utils.AppUtils;

import java.util.Locale;

final class OkClickListener implements View.OnClickListener {
	final LockDialogFragment fragment;

	OkClickListener(LockDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		boolean password = false;
		boolean answer = false;
		if (fragment.passwordMode) {
			password = AppUtils.sha1Hex(fragment.inputField.getText().toString()).equals(fragment.passwordHash);
			if (!password) {
				fragment.listener.showToast(Toast.LENGTH_LONG, R.string.password_wrong);
			}
		} else {
			// The second test hashes the lowercased input and lowercases the stored hex. For
			// example, typing "Blue" passes if the stored hash was made from "blue".
			if (AppUtils.sha1Hex(fragment.inputField.getText().toString()).equals(fragment.securityAnswerHash) ||
					AppUtils.sha1Hex(fragment.inputField.getText().toString().toLowerCase(Locale.ENGLISH)).equals(fragment.securityAnswerHash.toLowerCase(Locale.ENGLISH))) {
				answer = true;
			}
			if (!answer) {
				fragment.listener.showToast(Toast.LENGTH_LONG, R.string.answer_wrong);
			}
		}
		if (password || answer) {
			if (answer) {
				fragment.settings.setPassword("");
				fragment.settings.setPasswordEnabled(false);
				fragment.listener.showToast(Toast.LENGTH_LONG, R.string.back_settings_new_password);
			}
			fragment.dismiss();
			AppUtils.toggleKeyboard(fragment.inputField, false);
		}
	}
}
