/*
 * Stores the AppUtils.sha1Hex digest of the new password as pendingPassword, hides the keyboard
 * and dismisses; onDismiss does the saving.
 */
package com.talnonix.weightlosstracker.settings;

import android.view.View;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class PasswordOkListener implements View.OnClickListener {
    final PasswordDialogFragment owner;

    PasswordOkListener(PasswordDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Must be set before dismiss(), since onDismiss reads it.
        owner.pendingPassword = AppUtils.sha1Hex(owner.newPassword.getText().toString());
        AppUtils.toggleKeyboard(owner.confirmPassword, false);
        owner.dismiss();
    }
}
